/*
 * Sends the invite by SMS, then logs the click, shows the help screen and sends the GCM invite.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SendSmsInviteClickListener implements View.OnClickListener {

    final SendInviteContactScreen screen;

    SendSmsInviteClickListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // The channel key is "sms". The email and WhatsApp listeners differ only in their keys and
        // event names.
        screen.inviteSender.sendVia("sms");

        AnalyticsHelper.logEvent("clk",
                "sendInvite_sendInviteBtnBySms");

        screen.showHelpScreen();
        screen.sendGcmInvite();
    }
}
