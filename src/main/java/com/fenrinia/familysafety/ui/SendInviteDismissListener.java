/*
 * Closes a dialog on the invite contact screen and changes nothing else.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class SendInviteDismissListener implements DialogInterface.OnClickListener {

    final SendInviteContactScreen screen;

    SendInviteDismissListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
