/*
 * Shows a fragment in Main's content frame in one back-stack transaction, keyed by the fragment's
 * simple class name. If a fragment with that tag is already added, the current fragment is hidden
 * and the existing instance is shown; otherwise the given fragment is added and shown. The static
 * Main.currentFragment then records what is on screen, and data acquisition resumes.
 */
package com.fenrinia.familysafety.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.fenrinia.familysafety.general.ZmApplication;
import com.fenrinia.gpstracker.R;

final class MainShowFragmentRunnable implements Runnable {
	final Main main;
	final Fragment fragment;

	MainShowFragmentRunnable(Main main, Fragment fragment) {
		this.main = main;
		this.fragment = fragment;
	}

	public final void run() {
		FragmentManager manager = main.getSupportFragmentManager();

		FragmentTransaction transaction = manager.beginTransaction();
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		Fragment shown = fragment;

		// There is one instance per class name: when a second object of an already added class is
		// passed in, the first one is reused and the passed one is never attached.
		if (manager.findFragmentByTag(fragment.getClass().getSimpleName()) != null
				&& manager.findFragmentByTag(
						fragment.getClass().getSimpleName()).isAdded()) {
			if (Main.currentFragment != null){
				// The current fragment is found by its own class name, so this relies on it having
				// been added under that tag.
				transaction.hide(manager.findFragmentByTag(Main.currentFragment.getClass().getSimpleName()));
			}
			shown = manager.findFragmentByTag(fragment.getClass().getSimpleName());
			transaction.show(shown);
		} else {
			if (Main.currentFragment != null)
				transaction.hide(manager.findFragmentByTag(Main.currentFragment.getClass().getSimpleName()));

			transaction.add(R.id.content_frame, fragment,
					fragment.getClass().getSimpleName());
			transaction.show(fragment);

		}

		// Each call pushes a back-stack entry, even when the fragment shown was already on screen.
		transaction.addToBackStack(fragment.getClass().getSimpleName());
		transaction.commit();

		// The fragment shown, the one added before when its class was already there.
		Main.currentFragment = shown;
		ZmApplication.resumeDataAcquisition();
	}
}
