/*
 * Reads every stored alert occurrence and keeps those of the device named in the intent. Each kept
 * occurrence is listed as its alert's name followed by the start date and time, in the phone's
 * date and time formats. Rows keep the order in which the store returns them.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brarinix.fenrinia.api.alerts.occurrences.OccurrenceStoreFactory;
import com.brarinix.fenrinia.api.data.AlertOccurrence;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.gpstracker.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The alerts one device (extra "deviceId") raised, newest first: alert name and start time.
 */
public class AlertOccurrences extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_history_list);
		setTitle(R.string.alert_occurrences);

		String deviceId = getIntent().getStringExtra("deviceId");
		List<String> rows = new ArrayList<String>();
		// Since 0 asks the store for every occurrence; the filtering by device happens here.
		for (AlertOccurrence occurrence : OccurrenceStoreFactory.create(this).getOccurrencesSince(0)) {
			// A missing deviceId extra matches no occurrence, so the empty view is shown.
			if (occurrence.getDeviceId().equals(deviceId)) {
				AlertRecord alert = occurrence.getAlert(this);
				Date start = new Date(TimeUtils.toMillis(occurrence.getStartTime()));
				// When the alert no longer exists the name is left out, leaving only the date and
				// time.
				rows.add((alert != null ? alert.getName() + "  " : "") + DateFormat.getDateFormat(this).format(start) + " "
						+ DateFormat.getTimeFormat(this).format(start));
			}
		}
		ListView list = (ListView) findViewById(R.id.lvOldHistory);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		findViewById(R.id.tvOldHistoryEmpty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
