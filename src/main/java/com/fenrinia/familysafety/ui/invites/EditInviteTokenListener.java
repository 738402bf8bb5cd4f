/*
 * Dialog button handler that closes the invalid-invite alert and reopens the token entry screen.
 * The current invite code, token, destination name and profile are passed to it as intent extras.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;
import android.content.Intent;

final class EditInviteTokenListener implements DialogInterface.OnClickListener {

	final InvalidInfoInviteDialogTask task;

	EditInviteTokenListener(InvalidInfoInviteDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The info screen is not finished here, so the token screen opens on top of it.
		Intent inviteTokenIntent = new Intent(task.info.context, InviteScreenToken.class);
		inviteTokenIntent.putExtra("inviteCode", task.info.inviteCode);
		inviteTokenIntent.putExtra("inviteToken", task.info.inviteToken);
		inviteTokenIntent.putExtra("destName", task.info.inviteController.getDestName());
		inviteTokenIntent.putExtra("profile", task.info.inviteController.getProfile());
		task.info.startActivity(inviteTokenIntent);
	}
}
