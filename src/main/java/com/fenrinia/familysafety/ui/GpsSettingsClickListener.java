/*
 * A click logs an analytics event and opens the system location-source settings screen, so the
 * user can turn location on while the map timeline fails to load.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class GpsSettingsClickListener implements View.OnClickListener {

    final MapTimelineFragment fragment;

    GpsSettingsClickListener(MapTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "timelineMapLoadingError_enableGpsSettings");
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        // A detached fragment has a null activity; the click is still logged, but nothing opens.
        if (fragment.activity != null) {
            fragment.activity.startActivity(intent);
        }
    }
}
