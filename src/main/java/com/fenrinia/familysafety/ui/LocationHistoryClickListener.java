/*
 * Returns the profile's device ID to the calling activity and closes the profile, so the caller
 * can show that device's location history.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class LocationHistoryClickListener implements View.OnClickListener {

    final ProfileScreen screen;

    LocationHistoryClickListener(ProfileScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        AnalyticsHelper.logEvent("clk",
                "slidingMenu_myLocationHistoryProfileScreen");
        Intent intent = new Intent();
        // The forced-reload extra is added only when the current main fragment is a MapSlider.
        // Otherwise the intent carries just the device ID.
        if (Main.currentFragment instanceof MapSlider) {
            intent.putExtra("forceFragmentReloadEvenIfItIsOpened", "1");
        }

        intent.putExtra("deviceId", screen.device.getDeviceId());
        // setResult must come before finish so that the caller receives this intent under
        // screen.resultCode.
        screen.setResult(screen.resultCode, intent);

        screen.finish();
    }
}
