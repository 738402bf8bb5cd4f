/*
 * Handles the card's create button, but only while the bound entry has no alert id: it creates the
 * alert, stores the returned id on the card, then links it to the timeline entry and shows a
 * toast.
 */
package com.fenrinia.familysafety.timeline;

import android.view.View;
import android.widget.Toast;

import com.fenrinia.gpstracker.R;

final class CreateAlertClickListener implements View.OnClickListener {
    final PlaceMonitorCard owner;

    CreateAlertClickListener(PlaceMonitorCard owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.entry.getAlertId() == 0) {
            owner.alertId = owner.createAlert();
            owner.updateAlert();
            Toast.makeText(owner.appContext, owner.appContext.getString(R.string.card_monitor_place_created_toast), Toast.LENGTH_LONG).show();
        }
    }
}
