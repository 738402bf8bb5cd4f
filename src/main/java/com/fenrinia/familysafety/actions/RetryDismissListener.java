package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and removes the invitation
 * 
 */
final class RetryDismissListener implements DialogInterface.OnClickListener {
    final InviteManager activity;
    RetryDismissListener(final InviteManager activity) {
        this.activity = activity;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog is dismissed before the invitation is removed, so it closes whatever removal
        // does.
        dialog.dismiss();
        activity.removeInvitation();
    }
}
