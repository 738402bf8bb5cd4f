package com.fenrinia.familysafety.actions;

import com.fenrinia.familysafety.notification.InviteStatusSender;

/**
 * Runnable that stores the invite code and reports that the invitation was sent
 * 
 */
final class ReportSentRunnable implements Runnable {
    final InviteManager activity;
    ReportSentRunnable(final InviteManager activity) {
        this.activity = activity;
    }

    public final void run() {
        // The create reply carries the new invitation's token; it must be stored on the record
        // first, because the token check below reads it.
        final String token = this.activity.request.getInviteToken();
        InviteManager.record.setToken(token);
        activity.refreshInviteCode();
        
        activity.hideProgress();
                
        // Without a valid token nothing is sent or reported, and the activity is marked busy
        // again.
        if (InviteManager.record.hasValidToken()) {
            if (InviteManager.record.isSms()) {
                InviteManager.sendSmsInvite();
                InviteManager.showInvitationSentDialog();
            } else {
                if (InviteManager.record.isWhatsApp()) {
                    this.activity.shareViaWhatsApp();
                } else {
                    InviteManager.showInvitationSentDialog();
                }
            }
            
            // WhatsApp invites are never saved to a contact slot; SMS and other kinds are.
            if (!InviteManager.record.isWhatsApp()) {
                InviteManager.saveInvitedContactSlot();
            }

            // Reports the invitation as sent
            new InviteStatusSender(InviteManager.context, this.activity.currentUser).sendInviteStatus("sent", InviteManager.record.getName());
        } else {
            InviteManager.setBusy(activity, true);
        }

    }
}
