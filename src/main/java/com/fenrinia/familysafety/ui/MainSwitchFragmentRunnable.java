/*
 * Posted task that switches Main to a fixed fragment by calling showFragment when it runs.
 */
package com.fenrinia.familysafety.ui;

import android.support.v4.app.Fragment;

final class MainSwitchFragmentRunnable implements Runnable {
	final Main main;
	final Fragment fragment;

	MainSwitchFragmentRunnable(Main main, Fragment fragment) {
		this.main = main;
		this.fragment = fragment;
	}

	public final void run() {
		main.showFragment(fragment);
	}
}
