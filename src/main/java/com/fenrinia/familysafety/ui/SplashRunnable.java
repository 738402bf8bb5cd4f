/*
 * Runnable wrapper whose only action is SplashScreen.loadSettings.
 */
package com.fenrinia.familysafety.ui;

final class SplashRunnable implements Runnable {
	
	final SplashScreen owner;
	
	SplashRunnable(SplashScreen owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.loadSettings();
	}
}
