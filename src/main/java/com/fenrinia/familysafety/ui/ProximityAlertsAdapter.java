/*
 * Binds each AlertRecord to a proximity_alert_row view and reuses recycled rows. Each row gets a
 * new ProximityPlaceListener that handles both its check box and its remove button. The second
 * line shows only the address when the record has no radius; otherwise it shows the formatted line
 * with the address and the radius cut to a whole number.
 */
package com.fenrinia.familysafety.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brarinix.fenrinia.api.data.AlertRecord;
import com.fenrinia.gpstracker.R;

import java.util.List;

/**
 * One row per saved place: name, address and radius, an on/off box and a remove button.
 */
final class ProximityAlertsAdapter extends ArrayAdapter<AlertRecord> {
	/**
	 * Each listener needs this screen: it reads the screen's context, then reloads and syncs
	 * through it.
	 */
	final ProximityAlertsScreen screen;

	ProximityAlertsAdapter(ProximityAlertsScreen screen, List<AlertRecord> places) {
		super(screen.context, R.layout.proximity_alert_row, places);
		this.screen = screen;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = View.inflate(getContext(), R.layout.proximity_alert_row, null);
		}
		AlertRecord alert = getItem(position);
		((TextView) row.findViewById(R.id.tvPlaceName)).setText(alert.getName());
		Float radius = alert.getRadius();
		// The address is read from the record's JSON form, and a missing key gives an empty
		// string, so the line never shows null.
		String address = alert.toJson().optString("address", "");
		((TextView) row.findViewById(R.id.tvPlaceAddress)).setText(radius == null ? address
				: getContext().getString(R.string.proximity_place_line, address, radius.intValue()));
		CheckBox enabled = (CheckBox) row.findViewById(R.id.cbPlaceEnabled);
		ProximityPlaceListener listener = new ProximityPlaceListener(screen, alert);
		// The old listener is removed before setChecked, so restoring a recycled row's box does
		// not fire onCheckedChanged and store the alert again.
		enabled.setOnCheckedChangeListener(null);
		// Any value other than "i" (case ignored), including null, shows the place as on.
		enabled.setChecked(!"i".equalsIgnoreCase(alert.getValue()));
		enabled.setOnCheckedChangeListener(listener);
		row.findViewById(R.id.btnRemovePlace).setOnClickListener(listener);
		return row;
	}
}
