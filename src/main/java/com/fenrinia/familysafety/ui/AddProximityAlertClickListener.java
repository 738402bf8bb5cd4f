/*
 * When the trial has expired, a click opens the payment dialog; otherwise it logs a click event
 * and starts the AddProximityAlert activity from the proximity alerts screen.
 */
package com.fenrinia.familysafety.ui;

import android.content.Intent;
import android.view.View;

import com.fenrinia.familysafety.general.DeviceRegistrar;
import com.fenrinia.familysafety.general.GeneralHelper;
import com.fenrinia.familysafety.ui.analytics.AnalyticsHelper;

final class AddProximityAlertClickListener implements View.OnClickListener {

    final ProximityAlertsScreen screen;

    AddProximityAlertClickListener(ProximityAlertsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View v) {
        // Checked on every click, so a trial that expires while the screen is open still blocks
        // the next tap. The expired path logs no analytics event.
        if (DeviceRegistrar.isTrialExpired()) {
            GeneralHelper.showPaymentDialog(screen.context, false);
        } else {
            AnalyticsHelper.logEvent("clk",
                    "proximityAlert_addDevBtn");
            Intent intent =
                    new Intent(screen.context, AddProximityAlert.class);
            screen.startActivity(intent);
        }
    }
}
