/*
 * Click handler that opens AddAlertInfo option mode 2 with a null key and the select-devices
 * title, read through the static AddAlertInfo.context.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class AddAlertSelectDevicesClickListener implements View.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertSelectDevicesClickListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.showOptions(2, null,
				AddAlertInfo.context.getString(R.string.select_devices));
	}
}
