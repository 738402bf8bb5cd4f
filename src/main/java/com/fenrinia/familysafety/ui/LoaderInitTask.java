/*
 * Starts the map timeline fragment's loaders 2 and 3, and MapTimelineInitTask posts it 100 ms
 * after setup.
 */
package com.fenrinia.familysafety.ui;

final class LoaderInitTask implements Runnable {

    final MapTimelineInitTask initTask;

    LoaderInitTask(MapTimelineInitTask initTask) {
        this.initTask = initTask;
    }

    @Override
    public final void run() {
        try {
            // Both IDs share one set of callbacks. initLoader reuses an existing loader with the
            // same ID rather than creating a new one.
            initTask.fragment.getLoaderManager()
                    .initLoader(2,
                            null,
                            initTask.fragment.loaderCallbacks);
            initTask.fragment.getLoaderManager()
                    .initLoader(3,
                            null,
                            initTask.fragment.loaderCallbacks);
        } catch (IllegalStateException e) {
            // The exception is discarded. If the first call throws, loader 3 is never started
            // either.
            getClass().getName();
        }
    }
}
