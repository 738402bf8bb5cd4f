/*
 * Rebuilds the map timeline: it clears the old data, loads the timeline again, then redraws the
 * markers.
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineReloadTask implements Runnable {

    final MapTimelineFragment fragment;


    MapTimelineReloadTask(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        getClass().getName();
        // The timeline is invalidated first so that loadTimeline does not reuse stale data. The
        // markers are refreshed last so they reflect the newly loaded timeline.
        fragment.invalidateTimeline();
        fragment.loadTimeline();
        fragment.refreshTimelineMarkers();
    }
}
