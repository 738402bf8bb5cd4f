/*
 * Click handler for the end-time field that opens AddAlertInfo option mode 4 under the key
 * "endTime"; only that key differs from the start-time handler.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class AddAlertEndTimeClickListener implements View.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertEndTimeClickListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.showOptions(4, "endTime",
				AddAlertInfo.context.getString(R.string.select_time));
	}
}
