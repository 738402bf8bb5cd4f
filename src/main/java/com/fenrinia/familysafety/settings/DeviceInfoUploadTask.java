/*
 * Worker-thread job started by SettingsScreen.onStop: uploads the screen's shared device object,
 * then flushes the sync service.
 */
package com.fenrinia.familysafety.settings;

import android.os.Looper;

final class DeviceInfoUploadTask implements Runnable
{
	final SettingsScreen screen;

	DeviceInfoUploadTask(SettingsScreen screen)
	{
		this.screen = screen;
	}

	@Override
	public final void run()
	{
		Looper.prepare();

		screen.syncService.upload(screen.deviceInfo);
		screen.syncService.flush();
	}
}
