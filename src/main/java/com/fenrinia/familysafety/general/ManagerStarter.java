/*
 * Run on a new thread by startDeviceCheck when no device id is known. It registers the notifier's
 * DeviceRefresher with ZmApplication, then stores the account session in the notifier and
 * refreshes it.
 */
package com.fenrinia.familysafety.general;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.fenrinia.familysafety.ui.Main;

final class ManagerStarter implements Runnable 
{	
	final NewDeviceNotifier owner;
	ManagerStarter(NewDeviceNotifier owner)
	{
		this.owner = owner;
	}
	public final void run()
	{
		// The cast fails unless the notifier's activity is a Main.
		Main main = (Main) this.owner.activity;
		ZmApplication zmApplication = main.zmApplication;
		ZmApplication.setDeviceRefreshTask(this.owner.deviceRefresher);
		this.owner.deviceManager = DeviceRegistry.getAccountSession(this.owner.context);
		this.owner.deviceManager.refresh();
	}
}
