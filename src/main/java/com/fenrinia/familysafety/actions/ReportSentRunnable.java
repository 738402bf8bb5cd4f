package com.fenrinia.familysafety.actions;

import com.fenrinia.familysafety.notification.InviteStatusSender;

/**
 * Runnable that stores the invite code and reports that the invitation was sent
 * 
 */
final class ReportSentRunnable implements Runnable {
    final InviteManager manager;
    ReportSentRunnable(final InviteManager manager) {
        this.manager = manager;
    }

    public final void run() {
        // The create reply carries the new invitation's token; it must be stored on the record
        // first, because the token check below reads it.
        final String token = this.manager.request.getInviteToken();
        InviteManager.record.setToken(token);
        manager.refreshInviteCode();
        
        manager.hideProgress();
                
        // Without a valid token nothing is sent or reported, and the manager is marked busy
        // again.
        if (InviteManager.record.hasValidToken()) {
            if (InviteManager.record.isSms()) {
                InviteManager.sendSmsInvite();
                InviteManager.showInvitationSentDialog();
            } else {
                if (InviteManager.record.isWhatsApp()) {
                    this.manager.shareViaWhatsApp();
                } else {
                    InviteManager.showInvitationSentDialog();
                }
            }
            
            // WhatsApp invites are never saved to a contact slot; SMS and other kinds are.
            if (!InviteManager.record.isWhatsApp()) {
                InviteManager.saveInvitedContactSlot();
            }

            // Reports the invitation as sent
            new InviteStatusSender(InviteManager.context, this.manager.currentUser).sendInviteStatus("sent", InviteManager.record.getName());
        } else {
            InviteManager.setBusy(manager, true);
        }

    }
}
