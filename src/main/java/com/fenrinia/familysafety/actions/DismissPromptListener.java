package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog
 */
final class DismissPromptListener implements DialogInterface.OnClickListener {
    final InviteManager manager;
    
    DismissPromptListener(final InviteManager manager) {
        this.manager = manager;
    }

    /**
     * Only dismisses; neither the held manager nor the clicked button is used.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
