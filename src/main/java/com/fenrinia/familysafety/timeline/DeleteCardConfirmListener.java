/*
 * Positive button of TimelineCard's delete prompt. It loads the entry from the card's entryStore
 * by the id captured in showConfirmDialog, sets its state and saves it.
 */
package com.fenrinia.familysafety.timeline;

import android.content.DialogInterface;

import com.brarinix.fenrinia.api.data.TimelineEntry;

/**
 * Sets the alert's status to "i" and saves it. The id is fixed at construction, and the alert must
 * still exist.
 */
final class DeleteCardConfirmListener implements DialogInterface.OnClickListener {
	final TimelineCard owner;
	final long itemId;

	DeleteCardConfirmListener(TimelineCard owner,long id){
		this.owner = owner;
		this.itemId = id;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		// The long id is cast back to int; it came from the int cursorId passed to
		// showConfirmDialog, so no value is lost.
		TimelineEntry alert = this.owner.entryStore.getEntry((int) this.itemId);
		alert.setState("i");
		this.owner.entryStore.saveEntry(alert, true);
	}
}
