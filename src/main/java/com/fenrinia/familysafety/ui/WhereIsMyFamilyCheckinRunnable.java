/*
 * Refreshes the family views and stops check-in polling when checkinPending is false, then sets
 * checkinPending to true if no device in pendingCheckins is still pending.
 */
package com.fenrinia.familysafety.ui;

import android.util.Log;

final class WhereIsMyFamilyCheckinRunnable implements Runnable {
	
	final WhereIsMyFamilyActivity owner;
	
	WhereIsMyFamilyCheckinRunnable(WhereIsMyFamilyActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		
		Log.d("DEV", "checkCheckinPerformedAndStopPolling run()");
		
		owner.refreshFamilyViews();
		
		if (!WhereIsMyFamilyActivity.checkinPending) {
			owner.stopCheckinPolling();
		}
		
		boolean isAnyPending = false;
		for (String deviceId : WhereIsMyFamilyActivity.pendingCheckins.keySet()) {
			// Works as an OR over all entries; an empty map leaves isAnyPending false, which sets
			// checkinPending.
			isAnyPending = WhereIsMyFamilyActivity.pendingCheckins.get(deviceId) || isAnyPending;
		}
		if (!isAnyPending) {
			WhereIsMyFamilyActivity.checkinPending = true;
		}
	}
}
