package com.fenrinia.familysafety.ui;

/**
 * Runnable that starts check-in polling on the owning activity.
 */
final class WhereIsMyFamilyRunnable implements Runnable {
	
	final WhereIsMyFamilyActivity owner;
	
	WhereIsMyFamilyRunnable(WhereIsMyFamilyActivity param) {
		owner = param;
	}
	
	@Override
	public final void run() {
		owner.startCheckinPolling();
	}
}
