/*
 * Click listener kept by each TimelineCard as its deleteClickListener; because cursorId is read on
 * click, a card rebound to another row asks about that row.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;

/**
 * Opens the confirm dialog for the card's cursorId as read at click time.
 */
final class DeleteCardClickListener implements View.OnClickListener {
	final TimelineCard row;

	DeleteCardClickListener(TimelineCard row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.showConfirmDialog(row.cursorId);
	}
}
