/*
 * Handles the card's detail control by opening an alert, creating and linking one first when the
 * bound entry has none.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;
import android.widget.Toast;

import com.fenrinia.gpstracker.R;

final class DetailClickListener implements View.OnClickListener {
    final PlaceMonitorCard owner;

    DetailClickListener(PlaceMonitorCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // After creating and linking the alert, execution falls through to open it by its new id.
        if (owner.entry.getAlertId() == 0) {
            owner.alertId = owner.createAlert();
            owner.updateAlert();
            Toast.makeText(owner.appContext, owner.appContext.getString(R.string.card_monitor_place_created_toast), Toast.LENGTH_LONG).show();
        } else if (owner.alertId == null) {
            owner.openAlert(owner.entry.getAlertId());
            return;
        }

        owner.openAlert(owner.alertId);
    }
}
