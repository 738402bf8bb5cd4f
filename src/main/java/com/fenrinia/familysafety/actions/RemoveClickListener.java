/*
 * Dialog button listener: the which argument is not read, so any button it is attached to closes
 * the dialog and has the InviteManager remove the invitation.
 */
package com.fenrinia.familysafety.actions;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and removes the invitation
 * 
 */
final class RemoveClickListener implements DialogInterface.OnClickListener {
    final InviteManager manager;
    RemoveClickListener(final InviteManager manager) {
        this.manager = manager;
    }
    
    public final void onClick(final DialogInterface dialog, final int which) {
        // The dialog is dismissed before the invitation is removed, so it closes whatever removal
        // does.
        dialog.dismiss();
        manager.removeInvitation();
    }
}
