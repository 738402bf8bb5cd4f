/*
 * Click handler that forwards the tap to AddProximityAlert.saveAlert; the view argument is
 * ignored.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class AddProximityAlertSaveClickListener implements View.OnClickListener {
	
	final AddProximityAlert owner;
	
	AddProximityAlertSaveClickListener(AddProximityAlert param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.saveAlert();
	}
}
