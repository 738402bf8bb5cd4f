/*
 * Base for the minute-of-day lists: the count is fixed, each position is looked up in a
 * SparseArray swapped in by setReadings, and subclasses supply getView.
 */
package com.fenrinia.familysafety.adapters;

import android.util.SparseArray;
import android.widget.BaseAdapter;

/**
 * One position per minute of the day (0 to 1439); each item is the list of LocationData read in
 * that minute, or null for a minute without readings.
 */
public abstract class ReadingBaseAdapter extends BaseAdapter {

	private SparseArray readings = new SparseArray();

	public final void setReadings(SparseArray readings) {
		this.readings = readings;
	}

	@Override
	public final int getCount() {
		// 60 * 24 = 1440 positions whatever the readings hold; a minute with no key gets a null
		// item.
		return 60 * 24;
	}

	@Override
	public final Object getItem(int position) {
		return readings.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
}
