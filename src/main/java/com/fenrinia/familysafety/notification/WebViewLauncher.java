/*
 * Opens WebViewActivity directly in a new task, passing owner.url in the "url" extra.
 */
package com.fenrinia.familysafety.notification;

import android.content.Intent;

import com.fenrinia.familysafety.ui.WebViewActivity;

final class WebViewLauncher implements Runnable
{
	final DeviceNotification owner;

	WebViewLauncher(DeviceNotification parent)
	{
		super();
		owner= parent;
	}

	public final void run()
	{
		Intent webViewIntent = new Intent(owner.app, WebViewActivity.class);
		webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		webViewIntent.putExtra("url", owner.url);
		owner.app.startActivity(webViewIntent);
	}
}
