/*
 * Click handler that opens AddAlertInfo option mode 1 with a null key; the title string comes from
 * AddAlertInfo's static context, not from the clicked view.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class AddAlertSelectTypeClickListener implements View.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertSelectTypeClickListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.showOptions(1, null,
				AddAlertInfo.context.getString(R.string.select_alert_type));
	}
}
