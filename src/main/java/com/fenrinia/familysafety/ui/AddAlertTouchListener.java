/*
 * Touch handler for the add-alert form that hides the soft keyboard when any of its six picker or
 * description fields is touched, then lets the touch carry on.
 */
package com.fenrinia.familysafety.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class AddAlertTouchListener implements View.OnTouchListener {
	
	final AddAlertInfo owner;
	
	AddAlertTouchListener(AddAlertInfo param) {
		owner = param;
	}
	
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (v == owner.typeField || v == owner.devicesField || v == owner.daysField ||
				v == owner.startTimeField || v == owner.endTimeField || v == owner.descriptionField) {
			// The keyboard is hidden from the owner's content view window, so one call covers
			// whichever field held focus.
			InputMethodManager imm = (InputMethodManager) owner.getSystemService(
					AddAlertInfo.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(owner.contentView.getWindowToken(), 0);
		}
		// Returning false leaves the event unconsumed, so the touched field still gets its normal
		// click and focus handling.
		return false;
	}
}
