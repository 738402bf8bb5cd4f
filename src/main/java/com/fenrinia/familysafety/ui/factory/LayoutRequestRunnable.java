package com.fenrinia.familysafety.ui.factory;

/**
 * Requests a layout of the HorizontalListView when run.
 *
 */
final class LayoutRequestRunnable implements Runnable {
	
	/**
	 * The underlying HorizontalListView.
	 */
	final HorizontalListView listView;
	
	/**
	 * Creates a Runnable that requests layout from the HorizontalListView instance.
	 *
	 * @param hlistView - The parent HorizontalListView instance.
	 */
	LayoutRequestRunnable(HorizontalListView hlistView) {
		super();
		
		listView = hlistView;
	}
	
	/**
	 * Delegates requestLayout() to the underlying HorizontalListView instance.
	 */
	@Override
	public final void run() {
		// Wrapping the call in a Runnable lets it be posted and run later rather than inline.
		listView.requestLayout();
	}
	
}
