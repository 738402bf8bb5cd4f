/*
 * Dialog button handler that only dismisses its dialog; it keeps the alert screen reference but
 * never uses it.
 */
package com.fenrinia.familysafety.ui;

import android.content.DialogInterface;

final class ProximityDismissClickListener implements DialogInterface.OnClickListener {
    ProximityDismissClickListener(AddProximityAlert proximityAlert) {
        this.proximityAlert = proximityAlert;
    }

    final AddProximityAlert proximityAlert;

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
