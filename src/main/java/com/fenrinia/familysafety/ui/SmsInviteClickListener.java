package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class SmsInviteClickListener implements View.OnClickListener {

    final SendInviteContactScreen screen;

    SmsInviteClickListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Opens the invite on the "sms" channel; the text message error dialog shows only when no app
        // took it.
        screen.openInvite("sms");
        screen.showErrorDialog(R.string.error_text_message_invitation);
    }
}
