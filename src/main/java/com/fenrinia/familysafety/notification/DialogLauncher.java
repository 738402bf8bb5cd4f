package com.fenrinia.familysafety.notification;

import android.content.Intent;

import com.fenrinia.familysafety.ui.ZmDialogActivity;

/**
 * Shows owner.title and owner.text in ZmDialogActivity right away, with no notification.
 */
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
		Intent localWebViewIntent = new Intent(owner.app, ZmDialogActivity.class);
		// Required because startActivity is called on owner.app, not on an Activity.
		localWebViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		localWebViewIntent.putExtra(ZmDialogActivity.dialogTitle, owner.title);
		localWebViewIntent.putExtra(ZmDialogActivity.dialogMessage, owner.text);
		owner.app.startActivity(localWebViewIntent);
	}
}
