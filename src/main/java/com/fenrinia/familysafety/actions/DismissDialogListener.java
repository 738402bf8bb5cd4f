package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Listener that dismisses a dialog
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {
    final InviteManager activity; 
    DismissDialogListener(final InviteManager activity) {
        this.activity = activity;
    }
    
    /**
     * Only dismisses; neither the held activity nor the clicked button is used.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
