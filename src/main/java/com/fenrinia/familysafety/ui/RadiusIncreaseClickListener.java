/*
 * Grows the alert radius by one step while it is below maxRadius, then redraws the map and radius
 * and moves the camera. Any increase re-enables minus; equality with maxRadius greys out plus at
 * alpha 0.6.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;

final class RadiusIncreaseClickListener implements View.OnClickListener {
    RadiusIncreaseClickListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    final public void onClick(View v) {
        // With a step of 100 and a maximum of 1000: 900 becomes 1000 and disables plus. A tap at
        // or above the maximum sets the radius to maxRadius.
        if (proximityAlert.radius < proximityAlert.maxRadius) {
            proximityAlert.radius = proximityAlert.radius + proximityAlert.radiusStep;
            proximityAlert.minusButton.setEnabled(true);
            proximityAlert.minusButton.setAlpha(1.0f);
        } else
            proximityAlert.radius = proximityAlert.maxRadius;

        if (proximityAlert.radius == proximityAlert.maxRadius) {
            proximityAlert.plusButton.setEnabled(false);
            proximityAlert.plusButton.setAlpha(0.6f);
        }

        proximityAlert.refreshMap();
        proximityAlert.refreshRadius();
        proximityAlert.updateCamera();
    }
}
