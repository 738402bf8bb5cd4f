package com.fenrinia.familysafety.timeline;

import android.view.View;

/**
 * Opens the confirm dialog for the card's cursorId as read at click time.
 */
final class TimelineRowExpandListener implements View.OnClickListener {
	final TimelineCard row;

	TimelineRowExpandListener(TimelineCard row){
		this.row = row;
	}

	@Override
	public final void onClick(View view){
		row.showConfirmDialog(row.cursorId);
	}
}
