/*
 * Click handler that opens AddAlertInfo option mode 4 under the key "startTime"; the end-time
 * handler uses the same mode and title with a different key.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.gpstracker.R;

final class AddAlertStartTimeClickListener implements View.OnClickListener {
	
	final AddAlertInfo owner;
	
	AddAlertStartTimeClickListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final void onClick(View v) {
		owner.showOptions(4, "startTime",
				AddAlertInfo.context.getString(R.string.select_time));
	}
}
