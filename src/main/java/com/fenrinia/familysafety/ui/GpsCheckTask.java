/*
 * Posted as a delayed check from the map timeline fragment, this task shows the GPS message while
 * the map is still loading.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

import com.fenrinia.familysafety.ui.gps.GpsDialog;

final class GpsCheckTask implements Runnable {

    final MapTimelineFragment fragment;

    GpsCheckTask(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Acts only while the loading view still exists and is visible; once the map has loaded,
        // the check does nothing.
        if (fragment.mapLoadingView != null
                && fragment.mapLoadingView.getVisibility() == View.VISIBLE) {
            //check if user still doesn't have GPS enabled
            final boolean gpsAndNetworkOn = GpsDialog.isGpsAndNetworkOn(fragment.context);
            // The message shows only when isGpsAndNetworkOn returns false.
            if (!gpsAndNetworkOn) {
                fragment.showGpsMessage();
            }
        }
    }
}
