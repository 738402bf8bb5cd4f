/*
 * Each call builds a new InviteRecord from the screen's current fields, so a blank phone number or
 * e-mail goes in as null. The record gets the fixed profile "child17" and the channel as its type,
 * and InviteManager.resendInvitation sends it.
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.actions.InviteManager;
import com.fenrinia.familysafety.actions.InviteRecord;

/**
 * Sends the invitation typed on SendInviteContactScreen through the invitations server, by
 * "sms", "email" or "whatsapp".
 */
final class SendInviteSender {
    final SendInviteContactScreen screen;

    SendInviteSender(SendInviteContactScreen screen) {
        this.screen = screen;
    }

    final void sendVia(String channel) {
        InviteRecord record = new InviteRecord();
        record.setName(screen.getInviteeName());
        record.setPhone(screen.getPhone());
        record.setEmail(screen.getEmail());
        record.setProfile("child17");
        record.setType(channel);
        new InviteManager(screen, record).resendInvitation();
    }
}
