/*
 * Holds its SpeedAlertScreen so the speedometer can call saveAlert; onCreateView sets it as the
 * speedometer's saveCallback.
 */
package com.fenrinia.familysafety.ui;

/**
 * The speedometer's save callback: the needle was let go, the limit is saved.
 */
final class SpeedAlertSaveRunnable implements Runnable {
	final SpeedAlertScreen owner;

	SpeedAlertSaveRunnable(SpeedAlertScreen owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.saveAlert();
	}
}
