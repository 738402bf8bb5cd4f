/*
 * Dialog button listener whose click closes the dialog and has the InviteManager send the
 * invitation; which button was pressed is not read.
 */
package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and sends the invitation
 * 
 */
final class ResendClickListener implements DialogInterface.OnClickListener {
    final InviteManager manager;
    ResendClickListener(final InviteManager manager) {
        this.manager = manager;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // After the dialog is dismissed, the invitation is sent; nothing here cancels it.
        manager.sendInvitation();
    }
}
