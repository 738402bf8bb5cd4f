package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Listener that dismisses a dialog
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final InviteManager manager; 
    DismissDialogListener(final InviteManager manager) {
        this.manager = manager;
    }
    
    /**
     * Only dismisses; neither the held manager nor the clicked button is used.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
