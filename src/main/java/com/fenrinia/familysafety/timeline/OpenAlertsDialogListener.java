/*
 * When the missing-alert dialog's create button is pressed, opens a new proximity alerts list
 * screen through the owning card's main activity.
 */
package com.fenrinia.familysafety.timeline;

import android.content.DialogInterface;

import com.fenrinia.familysafety.ui.ProximityAlertsScreen;

final class OpenAlertsDialogListener implements DialogInterface.OnClickListener {
    final PlaceMonitorCard owner;

    OpenAlertsDialogListener(PlaceMonitorCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProximityAlertsScreen alertList = new ProximityAlertsScreen();
        owner.mainActivity.showFragment(alertList, Boolean.valueOf(true));
    }
}
