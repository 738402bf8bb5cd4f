package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class WhatsAppInviteClickListener implements View.OnClickListener {

    final SendInviteContactScreen screen;

    WhatsAppInviteClickListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Uses the channel key "whats" and shares the text message error string with SMS, shown only
        // when no app took the invite.
        screen.openInvite("whats");
        screen.showErrorDialog(R.string.error_text_message_invitation);
    }
}
