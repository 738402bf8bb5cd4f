package com.fenrinia.familysafety.ui.factory;

import android.database.DataSetObserver;

/**
 * Observes the HorizontalListView's adapter and refreshes the list when its data changes.
 *
 */
final class HorizontalListObserver extends DataSetObserver {
	
	/**
	 * The parent HorizontalListView instance.
	 */
	final HorizontalListView listView;
	
	/**
	 * Creates the observer for the given HorizontalListView.
	 *
	 * @param hlistView - the parent HorizontalListView view.
	 */
	HorizontalListObserver(HorizontalListView hlistView) {
		super();
		
		listView = hlistView;
	}
	
	/**
	 * Runs when the adapter data changes.
	 */
	@Override
	public final void onChanged() {
		// The data-change step runs while holding the list view's monitor; the redraw and layout
		// requests come after it is released.
		synchronized(listView) {
			HorizontalListView.access$600(listView);
		}
		listView.invalidate();
		listView.requestLayout();
	}
	
	/**
	 * Runs when the adapter data ceases to be valid; resets the list and requests a new layout.
	 */
	@Override
	public final void onInvalidated() {
		// Unlike onChanged(), this resets the list before redrawing.
		listView.reset();
		listView.invalidate();
		listView.requestLayout();
	}
	
}
