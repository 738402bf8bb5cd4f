/*
 * Sends the invite through WhatsApp, then logs the click, shows the help screen and sends the GCM
 * invite.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class SendWhatsAppInviteClickListener implements View.OnClickListener {

    final SendInviteContactScreen screen;

    SendWhatsAppInviteClickListener(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        // The key passed here is "whatsapp", while WhatsAppInviteClickListener opens the invite
        // with "whats".
        screen.inviteSender.sendVia("whatsapp");

        AnalyticsHelper.logEvent("clk",
                "sendInvite_sendInviteBtnByWhatsApp");

        screen.showHelpScreen();
        screen.sendGcmInvite();
    }
}
