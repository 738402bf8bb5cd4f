/*
 * One callbacks object serves both of the fragment's loaders and tells them apart only by id, so
 * any id other than 2 is handled as the readings loader. Queries are built in onCreateLoader, and
 * results and resets are routed back to the fragment's adapter or markers.
 */
package com.fenrinia.familysafety.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.brarinix.fenrinia.api.data.providers.Notifications;
import com.brarinix.fenrinia.api.data.providers.Readings;

/**
 * Loader 2: the timeline rows of the Notifications provider that are not deleted (status "i"),
 * newest first, into the cards adapter. Loader 3: the readings, newest first, for the markers.
 */
final class MapTimelineLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    final MapTimelineFragment fragment;

    MapTimelineLoaderCallbacks(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Every id other than 2 falls through to the readings query.
        if (id == 2) {
            // "i" is bound to the placeholder. Rows whose _status is null are also left out,
            // because SQL's <> with null is never true.
            return new CursorLoader(fragment.context, Notifications.contentUri, Notifications.columns,
                    "_status <> ?", new String[] {"i"}, "_cTime DESC");
        }
        // No selection, so every reading is loaded; showDeviceMarkers keeps one marker per device.
        return new CursorLoader(fragment.context, Readings.contentUri, Readings.columns, null, null,
                "_timestamp DESC");
    }

    @Override
    public final void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 2) {
            // The adapter must already exist here; loadTimeline starts loader 2 only once it does.
            fragment.adapter.swapCursor(data);
        } else {
            // The readings cursor is only used to draw markers and is not stored.
            fragment.showDeviceMarkers(data);
        }
    }

    @Override
    public final void onLoaderReset(Loader<Cursor> loader) {
        // On reset the adapter lets go of a cursor the loader is about to close; loader 3's cursor
        // was never kept, so it needs nothing.
        if (loader.getId() == 2) {
            fragment.adapter.swapCursor(null);
        }
    }
}
