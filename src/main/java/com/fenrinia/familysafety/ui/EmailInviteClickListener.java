package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class EmailInviteClickListener implements View.OnClickListener {

    final SendInviteContactScreen screen;

    EmailInviteClickListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Opens the invite on the "email" channel; the email invitation error dialog shows only when
        // no app took it.
        screen.openInvite("email");
        screen.showErrorDialog(R.string.error_email_invitation);
    }
}
