/*
 * Dialog button handler that closes the invalid-invite alert and opens SignUp. With CLEAR_TOP, an
 * existing SignUp in the task has the activities above it removed; the info screen itself is not
 * finished here.
 */
package com.fenrinia.familysafety.ui.invites;

import android.content.DialogInterface;
import android.content.Intent;

import com.fenrinia.familysafety.ui.SignUp;

final class NewAccountInviteListener implements DialogInterface.OnClickListener {

	final InvalidInfoInviteDialogTask task;

	NewAccountInviteListener(InvalidInfoInviteDialogTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent signUpIntent = new Intent(task.info.context, SignUp.class);
		signUpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		task.info.startActivity(signUpIntent);
	}
}
