package com.fenrinia.familysafety.ui.factory;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Gesture listener for the HorizontalListView, which manages taps, long-presses, and scrolling on items and
 * the HorizontalListView.
 *
 */
final class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	/**
	 * The HorizontalListView item.
	 */
	final HorizontalListView listView;
	
	/**
	 * Creates a new gesture listener which delegates the gestures back to the
	 * underlying HorizontalListView instance.
	 *
	 * @param hlistView - parent HorizontalListView instance.
	 */
	HorizontalGestureListener(HorizontalListView hlistView) {
		super();
		
		listView = hlistView;
	}
	
	/**
	 * Delegates the down event to the HorizontalListView.
	 */
	@Override
	public final boolean onDown(MotionEvent motionev) {
		return listView.handleDown();
	}
	
	/**
	 * Delegates the fling, with its horizontal velocity, to the HorizontalListView.
	 */
	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only the horizontal velocity is passed; the vertical part of a fling is ignored.
		return listView.handleFling(velocityX);
	}
	
	/**
	 * Delegates the scroll, with its horizontal distance, to the HorizontalListView.
	 */
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Only distanceX is passed; vertical scrolling is ignored.
		return listView.handleScroll(distanceX);
		
	}
	
	/**
	 * Launches the item click and item selected listeners when an item view has been tapped.
	 */
	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		// Child i shows adapter position leftViewIndex + 1 + i, so with leftViewIndex −1 the first
		// child is position 0. Only the first child under the touch fires, the click listener
		// before the selected listener. The tap counts as handled even when it hits no child.
		for(int i = 0; i < listView.getChildCount(); i++) {
			View item = listView.getChildAt(i);
			// pressed item found, launch the onclick
			if (isTouchInView(e, item)) {
				if (listView.onItemClickListener != null) {
					listView.onItemClickListener.onItemClick(listView, item, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				if (listView.onItemSelectedListener != null) {
					listView.onItemSelectedListener.onItemSelected(listView, item, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * Runs the item long click listener if the user has long-pressed an item view.
	 */
	@Override
	public final void onLongPress(MotionEvent e) {
		for(int i = 0, numChildren = listView.getChildCount(); i < numChildren; i++) {
			View item = listView.getChildAt(i);
			// pressed item found, launch the onLongClick
			if (isTouchInView(e, item)) {
				if (listView.onItemLongClickListener != null) {
					// Uses the same position formula as onSingleTapConfirmed().
					listView.onItemLongClickListener.onItemLongClick(listView, item, listView.leftViewIndex + 1 + i, listView.adapter.getItemId(i + (listView.leftViewIndex + 1)));
				}
				break;
			}
		}
	}
	
	/**
	 * Compares raw screen coordinates with the child's on-screen bounds, so scroll and parent
	 * offsets do not matter. Rect.contains() excludes the right and bottom edges, and the raw
	 * coordinates are truncated to ints.
	 */
	private static boolean isTouchInView(MotionEvent e, View currentView) {
		Rect rect = new Rect();
		int[] coords = new int[2];
		int currentX, currentY, width, height;
		
		currentView.getLocationOnScreen(coords);
		currentX = coords[0];
		currentY = coords[1];
		width = currentView.getWidth();
		height = currentView.getHeight();
		rect.set(currentX, currentY, currentX + width, currentY + height);
		return rect.contains((int) e.getRawX(), (int) e.getRawY());
	}

}
