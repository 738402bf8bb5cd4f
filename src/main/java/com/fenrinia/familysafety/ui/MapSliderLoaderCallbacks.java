/*
 * Every loader made here queries the readings table between the slider's current dayStart and
 * dayEnd, and passes its rows to onReadingsLoaded. The loader id and arguments are ignored, so ids
 * 3 and 20 run the same query.
 */
package com.fenrinia.familysafety.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.fenrinia.familysafety.loaders.ReadingsCursorLoader;

/**
 * Loaders 3 (history) and 20 (online) of the map screen: the selected day's readings, one row per
 * minute.
 */
final class MapSliderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor>
{
	final MapSlider	slider;

	MapSliderLoaderCallbacks( MapSlider slider )
	{
		this.slider = slider;
	}

	@Override
	public final Loader<Cursor> onCreateLoader( int id, Bundle args )
	{
		// The bounds are read when the loader is created, so a newly picked day takes effect only
		// when the loader is restarted.
		return new ReadingsCursorLoader( slider.context, slider.dayStart(), slider.dayEnd() );
	}

	@Override
	public final void onLoadFinished( Loader<Cursor> loader, Cursor cursor )
	{
		slider.onReadingsLoaded( cursor );
	}

	@Override
	public final void onLoaderReset( Loader<Cursor> loader )
	{
		// The cursor is about to be released, so the minute lists built from it are dropped; no
		// adapter is notified here.
		slider.readings.clear();
	}
}
