package com.fenrinia.familysafety.timeline;

import android.content.DialogInterface;

import com.brarinix.fenrinia.api.data.AlertRecord2;

/**
 * Sets the alert's status to "i" and saves it. The id is fixed at construction, and the alert must
 * still exist.
 */
final class ConfirmAlertDismissListener implements DialogInterface.OnClickListener {
	final TimelineCard owner;
	final long itemId;

	ConfirmAlertDismissListener(TimelineCard owner,long id){
		this.owner = owner;
		this.itemId = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		AlertRecord2 alert = this.owner.appAdapter.getAlert(this.itemId);
		alert.setStatus("i");
		this.owner.appAdapter.saveAlert(alert, true);
	}
}
