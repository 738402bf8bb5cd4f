/*
 * Click handler that opens the payment dialog through GeneralHelper, using the static
 * TimelineCard.appContext and the flag true, whatever view was clicked.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

import com.fenrinia.familysafety.general.GeneralHelper;

final class EnableAlertClickListener implements View.OnClickListener {
	final TimelineCard owner;

	EnableAlertClickListener(TimelineCard owner){
		this.owner = owner;
	}

	@Override
	public final void onClick(View view){
		GeneralHelper.showPaymentDialog(TimelineCard.appContext, true);
	}
}
