/*
 * One polling step for check-ins: it fetches a check-in for each device still marked pending, then
 * either ends polling after a two-minute window or posts a new step one second later. The timing
 * state sits in ZmApplication.lastSeenTime and sessionActive, and the pending state in the static
 * pendingCheckins and checkinPending of WhereIsMyFamilyActivity.
 */
package com.fenrinia.familysafety.ui;

import android.util.Log;

import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.CheckinSync;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.general.ZmApplication;

import java.util.Calendar;

final class WhereIsMyFamilyPollingRunnable implements Runnable {
	
	final WhereIsMyFamilyActivity owner;
	
	WhereIsMyFamilyPollingRunnable(WhereIsMyFamilyActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		// 2 * 60 * 1000 = 120000 ms. The first run finds lastSeenTime 0 and sets it to now, and
		// the first run at least 120000 ms later takes the timeout branch.
		final long timeoutMsec = 2 * 60 * 1000;
		final long now = Calendar.getInstance().getTimeInMillis();
		
		for (String deviceId : WhereIsMyFamilyActivity.pendingCheckins.keySet()) {
			if (!WhereIsMyFamilyActivity.pendingCheckins.get(deviceId)) {
				continue;
			}
			Log.d("DEV", "task running deviceId => " + deviceId);
			try {
				CheckinSync checkinSync =
					SyncFactory.createCheckinSync(ZmApplication.appContext);
				checkinSync.setDeviceId(deviceId);
				// A DaoException for one device is printed, and the loop goes on to the next
				// device.
				checkinSync.fetchCheckin();
			} catch (DaoException e) {
				e.printStackTrace();
			}
		}
		if (ZmApplication.lastSeenTime != 0
				&& now - ZmApplication.lastSeenTime >= timeoutMsec) { // when
																		// timeout
																		// happened
			
			Log.d("DEV", "Time exceed.. stop posting next tasks");
			
			// The timeout resets lastSeenTime to 0 and clears every pending device, so a later
			// polling start opens a new window.
			ZmApplication.lastSeenTime = 0;
			ZmApplication.sessionActive = false;
			WhereIsMyFamilyActivity.pendingCheckins.clear();
			owner.runOnUiThread(new WhereIsMyFamilyPollingStopRunnable(this));
			owner.onCheckinTimeout();
			
		} else { // Post next same task until global timeout happened or
					// checkin succeeded
			
			ZmApplication.sessionActive = true;
			if (ZmApplication.lastSeenTime == 0) {
				ZmApplication.lastSeenTime = now;
			}
			
			Log.d("DEV", "posting next taskCheckin");
			// If checkinPending is true, the chain stops with no new step posted and the timing
			// reset; otherwise a new instance runs on checkinChecker's handler after 1000 ms.
			if (!WhereIsMyFamilyActivity.checkinPending) {
				ZmApplication.checkinChecker.handler.postDelayed(
						new WhereIsMyFamilyPollingRunnable(owner), 1000);
			} else {
				ZmApplication.lastSeenTime = 0;
				ZmApplication.sessionActive = false;
			}
		}
	}
}
