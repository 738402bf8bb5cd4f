/*
 * Dialog button handler that calls cancelAlert on the proximity-alert screen, whichever button was
 * pressed.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ProximityAlertCancelListener implements DialogInterface.OnClickListener {
    ProximityAlertCancelListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final void onClick(DialogInterface dialog, int which) {
        proximityAlert.cancelAlert();
    }
}
