/*
 * Shrinks the alert radius by one step while it is above one step, then redraws the map and radius
 * and moves the camera. Any decrease re-enables the plus button; reaching exactly radiusStep greys
 * out minus at alpha 0.6.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class RadiusDecreaseClickListener implements View.OnClickListener {
    RadiusDecreaseClickListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    final public void onClick(View v) {
        // With a step of 100: 300 becomes 200, then 100; at 100 the radius stays put and minus is
        // disabled.
        if (proximityAlert.radius > proximityAlert.radiusStep) {
            proximityAlert.radius = proximityAlert.radius - proximityAlert.radiusStep;
            proximityAlert.plusButton.setEnabled(true);
            proximityAlert.plusButton.setAlpha(1.0f);
        }

        //Disable the minus button
        if (proximityAlert.radius == proximityAlert.radiusStep) {
            proximityAlert.minusButton.setEnabled(false);
            proximityAlert.minusButton.setAlpha(0.6f);
        }

        proximityAlert.refreshMap();
        proximityAlert.refreshRadius();
        proximityAlert.updateCamera();
    }
}
