/*
 * Opens ZmDialogActivity in a new task, passing the owner's title and text as extras, instead of
 * posting a notification.
 */
package com.fenrinia.familysafety.notification;

import android.content.Intent;

import com.fenrinia.familysafety.ui.ZmDialogActivity;

final class DialogLauncher implements Runnable
{
	final DeviceNotification owner;

	DialogLauncher(DeviceNotification parent)
	{
		super();
		owner= parent;
	}

	public final void run()
	{
		Intent dialogIntent = new Intent(owner.app, ZmDialogActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets owner.app start the activity even when it is not an Activity
		// context.
		dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		dialogIntent.putExtra(ZmDialogActivity.dialogTitle, owner.title);
		dialogIntent.putExtra(ZmDialogActivity.dialogMessage, owner.text);
		owner.app.startActivity(dialogIntent);
	}
}
