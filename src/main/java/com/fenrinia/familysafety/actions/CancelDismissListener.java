package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and sends the invitation
 * 
 */
final class CancelDismissListener implements DialogInterface.OnClickListener {
    final InviteManager activity;
    CancelDismissListener(final InviteManager activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // After the dialog is dismissed, the invitation is sent; nothing here cancels it.
        activity.sendInvitation();
    }
}
