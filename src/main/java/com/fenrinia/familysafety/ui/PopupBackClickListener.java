/*
 * Closes the activity it was built with on any click; PopupActivity's header uses it for its back
 * button.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.view.View;

final class PopupBackClickListener implements View.OnClickListener {
	final Activity screen;

	PopupBackClickListener(Activity screen) {
		this.screen = screen;
	}

	public final void onClick(View view) {
		screen.finish();
	}
}
