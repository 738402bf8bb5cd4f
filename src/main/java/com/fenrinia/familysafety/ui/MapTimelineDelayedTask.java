/*
 * Loads the map timeline, run 2000 ms after MapTimelineInitTask's setup.
 */
package com.fenrinia.familysafety.ui;

final class MapTimelineDelayedTask implements Runnable {

    final MapTimelineInitTask initTask;

    MapTimelineDelayedTask(MapTimelineInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        initTask.fragment.loadTimeline();
    }
}
