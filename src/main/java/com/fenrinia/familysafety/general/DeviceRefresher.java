/*
 * Reloads the notifier's current device from its account session by id, then shows the new-device
 * dialog. It does nothing until ManagerStarter has set the session and a device id exists.
 */
package com.fenrinia.familysafety.general;

final class DeviceRefresher implements Runnable 
{
	final NewDeviceNotifier owner;
	DeviceRefresher(NewDeviceNotifier owner)
	{
		this.owner = owner;
	}
	public final void run()
	{
		if (this.owner.deviceManager != null && this.owner.currentDevice != null && this.owner.currentDevice.getDeviceId()!=null)
		{
			this.owner.currentDevice = this.owner.deviceManager.getDevice(this.owner.currentDevice.getDeviceId());
			this.owner.showNewDeviceDialog();
		}
	}
}
