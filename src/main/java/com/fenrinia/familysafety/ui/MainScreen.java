/*
 * Static click listeners for Main's older screens, shared by every screen that uses them: both
 * back-style fields hold one BackListener, while the right breadcrumb toggles Main's drawer when
 * it can and otherwise also goes back.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.view.View;

/**
 * The breadcrumb and back listeners of the older screens shown in Main: each goes back one screen
 * through the host activity's Back (Main.onBackPressed closes the sidebar or messenger first).
 */
public final class MainScreen {

	public static final View.OnClickListener backClickListener = new BackListener();
	/**
	 * The same object as backClickListener, so the left breadcrumb and the back button behave
	 * alike.
	 */
	public static final View.OnClickListener breadcrumbLeftClick = backClickListener;
	public static final View.OnClickListener breadcrumbRightClick = new MenuListener();

	private MainScreen() {
	}

	static final class BackListener implements View.OnClickListener {
		/**
		 * The view's context must be an Activity, or the cast throws.
		 */
		public void onClick(View view) {
			((Activity) view.getContext()).onBackPressed();
		}
	}

	/**
	 * Opens or closes Main's sidebar; elsewhere it goes back.
	 */
	static final class MenuListener implements View.OnClickListener {
		public void onClick(View view) {
			// A screen hosted outside Main, or a Main whose helper is still null, gets Back
			// instead, so the button always does something.
			if (view.getContext() instanceof Main && ((Main) view.getContext()).getUiHelper() != null) {
				((Main) view.getContext()).getUiHelper().toggleDrawer();
			} else {
				((Activity) view.getContext()).onBackPressed();
			}
		}
	}
}
