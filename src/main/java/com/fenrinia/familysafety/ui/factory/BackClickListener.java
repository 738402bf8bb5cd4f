/*
 * Finishes whichever host screen owns the messenger controller when the action bar's back area is
 * tapped.
 */
package com.fenrinia.familysafety.ui.factory;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final FamilyMessengerController messenger;

	BackClickListener(FamilyMessengerController messenger) {
		this.messenger = messenger;
	}

	public final void onClick(View view) {
		// Any activityType other than 0, 1 or 2 finishes nothing.
		switch (this.messenger.activityType) {
		case 0:
			this.messenger.activity.finish();
			break;
		case 1:
			this.messenger.prefActivity.finish();
			break;
		case 2:
			this.messenger.fragmentActivity.finish();
		}

	}
}
