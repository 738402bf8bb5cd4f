/*
 * Positive-button handler of the stop-sharing dialog: closes it, pauses location sharing for the
 * seconds last stored by the duration listener, then shows the toggle as not sharing.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class PauseSharingClickListener implements DialogInterface.OnClickListener {

	final StopSharingTouchListener stopSharingListener;

	PauseSharingClickListener(StopSharingTouchListener listener) {
		super();

		stopSharingListener = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		stopSharingListener.devicesList.app.getLocationSharing().pauseFor(stopSharingListener.devicesList.pauseSeconds);
		stopSharingListener.devicesList.sharingToggle.setSharing(false);
	}
}
