/*
 * Runnable wrapper whose only action is to start check-in polling on WhereIsMyFamilyActivity.
 */
package com.fenrinia.familysafety.ui;

final class WhereIsMyFamilyRunnable implements Runnable {
	
	final WhereIsMyFamilyActivity owner;
	
	WhereIsMyFamilyRunnable(WhereIsMyFamilyActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.startCheckinPolling();
	}
}
