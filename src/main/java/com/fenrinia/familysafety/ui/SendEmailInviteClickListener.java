/*
 * Sends the invite by email, logs the click, shows the help screen and sends the GCM invite, in
 * that order.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SendEmailInviteClickListener implements View.OnClickListener {

    final SendInviteContactScreen screen;

    SendEmailInviteClickListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // inviteSender receives the channel key "email". The SMS and WhatsApp listeners follow the
        // same sequence with their own keys.
        screen.inviteSender.sendVia("email");

        AnalyticsHelper.logEvent("clk",
                "sendInvite_sendInviteBtnByEmail");

        screen.showHelpScreen();
        screen.sendGcmInvite();
    }
}
