/*
 * Posted to the UI thread from the polling timeout branch; it refreshes the activity's family
 * views through the polling runnable's owner.
 */
package com.fenrinia.familysafety.ui;

final class WhereIsMyFamilyPollingStopRunnable implements Runnable {
	
	final WhereIsMyFamilyPollingRunnable owner;
	
	WhereIsMyFamilyPollingStopRunnable(WhereIsMyFamilyPollingRunnable owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.owner.refreshFamilyViews();
	}
}
