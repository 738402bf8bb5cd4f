/*
 * Shows the localized "saved" message on the needle's parent speedometer; the needle posts this
 * with a delay once a touch is released.
 */
package com.fenrinia.familysafety.ui.factory;

import com.fenrinia.gpstracker.R;

final class SavedAlertRunnable implements Runnable {

	final SpeedometerNeedle needleView;
	
	SavedAlertRunnable(SpeedometerNeedle sn) {
		super();
		
		needleView = sn;
	}
	
	@Override
	public final void run() {
		String alertText = needleView.getContext().getString(R.string.alert_saved);
		needleView.speedometer.showSavedMessage(alertText);
	}

}
