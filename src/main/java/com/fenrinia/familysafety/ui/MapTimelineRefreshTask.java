/*
 * Triggers the map timeline fragment's refresher when posted.
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineRefreshTask implements Runnable {

    final MapTimelineFragment fragment;

    MapTimelineRefreshTask(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.refresher.refresh();
    }
}
