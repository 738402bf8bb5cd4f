/*
 * Completes a sent invite by reading the SMS text and result message, closing the progress dialog
 * and notifying the screen. It sends a guardian invite only when destinationType is 1, then tracks
 * the invite and reports the status "sent".
 */
package com.fenrinia.familysafety.ui;

import com.fenrinia.familysafety.notification.InviteStatusSender;

final class InviteSendRunnable implements Runnable {
	final SendInviteScreen screen;

	InviteSendRunnable(final SendInviteScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void run() {
		final String smsText = this.screen.messageSource.getMessage();
		final String resultMessage = SendInviteScreen.getResultMessage(this.screen);
		// There is no null check here, so progressDialog must already exist when this runs.
		this.screen.progressDialog.dismiss();
		this.screen.onInviteSent(resultMessage, smsText);
		if (this.screen.destinationType == 1) {
			this.screen.sendGuardianInvite(smsText, resultMessage);
		}
		SendInviteScreen.trackInvite(this.screen, smsText, resultMessage);
		final InviteStatusSender inviteStatusSender = new InviteStatusSender(this.screen.context, this.screen.device);
		inviteStatusSender.sendInviteStatus("sent", this.screen.invitation.getName());
	}
}
