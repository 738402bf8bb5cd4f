/*
 * One instance serves one row and its one record. Both handlers change the record in memory and
 * then share store(), which saves the record, redraws the list and starts a sync.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.widget.CompoundButton;

import com.brarinix.fenrinia.api.dao.AlertDaoProvider;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.util.TimeUtils;

import java.util.Calendar;

/**
 * A saved place's on/off box (value "e"/"i") and remove button (status "d"): stores the change,
 * then syncs the places.
 */
final class ProximityPlaceListener implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	final ProximityAlertsScreen screen;
	final AlertRecord alert;

	ProximityPlaceListener(ProximityAlertsScreen screen, AlertRecord alert) {
		this.screen = screen;
		this.alert = alert;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		alert.setValue(checked ? "e" : "i");
		store();
	}

	@Override
	public final void onClick(View view) {
		alert.setStatus("d");
		store();
	}

	private void store() {
		// The current time is stored as text and the sync status is set to 0 before the save; the
		// sync that follows is what sends the change to the server.
		alert.setLastUpdate("" + TimeUtils.toTimestamp(Calendar.getInstance()));
		alert.setSyncStatus(0);
		AlertDaoProvider.getInstance(screen.context).saveAlert(alert, true);
		// The list redraws from local data before the server answers, so a removed place
		// disappears at once.
		screen.run();
		screen.syncPlaces();
	}
}
