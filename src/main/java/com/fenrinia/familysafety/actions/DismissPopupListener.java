package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Listener that dismisses the dialog
 * 
 */
final class DismissPopupListener implements DialogInterface.OnClickListener {
    final InviteManager activity;
    DismissPopupListener(final InviteManager activity) {
        this.activity = activity;
    }

    /**
     * Only dismisses; neither the held activity nor the clicked button is used.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
