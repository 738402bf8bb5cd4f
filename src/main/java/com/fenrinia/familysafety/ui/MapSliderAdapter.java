/*
 * Gives the old strip its row views from ReadingTimelineAdapter, while its own base class holds
 * the same per-minute readings. Each row is tagged with the readings that getItem returns for that
 * position, so both adapters must index the same SparseArray.
 */
package com.fenrinia.familysafety.ui;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.fenrinia.familysafety.adapters.ReadingBaseAdapter;
import com.fenrinia.familysafety.adapters.ReadingTimelineAdapter;
import com.fenrinia.gpstracker.R;

/**
 * The old map screen's strip: the rows of ReadingTimelineAdapter, each carrying its minute's
 * readings under the TAG_ONLINE_ID tag, where MapSliderScrollListener reads them back.
 */
final class MapSliderAdapter extends ReadingBaseAdapter
{
	private final ReadingTimelineAdapter	rows;

	MapSliderAdapter( Context context, SparseArray readings, String selectedId )
	{
		setReadings( readings );
		// Both adapters receive the same array, so their positions agree.
		rows = new ReadingTimelineAdapter( context, readings, selectedId );
	}

	@Override
	public final View getView( int position, View convertView, ViewGroup parent )
	{
		View row = rows.getView( position, convertView, parent );
		// The tag is set on every call, because convertView may be a recycled row still tagged
		// with another minute's readings.
		row.setTag( R.id.TAG_ONLINE_ID, getItem( position ) );
		return row;
	}
}
