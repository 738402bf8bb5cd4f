/*
 * Click handler that opens AddAlertInfo option mode 3 with no key, titled with the localized
 * select-days string read through the static context.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class AddAlertSelectDaysClickListener implements View.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertSelectDaysClickListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.showOptions(3, null,
				AddAlertInfo.context.getString(R.string.select_days));
	}
}
