/*
 * Shows a call card's description above one device's call log and scrolls the list to the call
 * whose timestamp matches the card. The log cursor is opened in onCreate, given to the list
 * adapter and closed in onDestroy.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.calls.CallLogStore;
import com.brarinix.fenrinia.api.calls.CallLogStoreFactory;
import com.fenrinia.familysafety.adapters.CallLogAdapter;
import com.fenrinia.gpstracker.R;

/**
 * Opened from a call card's "more": the card's text on top, then the device's call log, scrolled
 * to the call of the card (extras htmlDesc, messageDesc, timestamp, deviceId).
 */
public class CallsHistory extends Activity {

	private Cursor callCursor;
	private CallLogAdapter callLogAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calls_history);

		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tvCallsHistoryDesc)).setText(Html.fromHtml(extras.getString("htmlDesc")));
		((TextView) findViewById(R.id.tvCallsHistoryDetail)).setText(extras.getString("messageDesc"));

		CallLogStore callLogProvider = CallLogStoreFactory.getInstance(this);
		callCursor = callLogProvider.getCalls(extras.getString("deviceId"));
		callLogAdapter = new CallLogAdapter(this, callCursor);
		ListView callsList = (ListView) findViewById(R.id.lvCallList);
		callsList.setAdapter(callLogAdapter);
		// The no-calls text is shown only when the device's log has no rows.
		findViewById(R.id.tvNoCalls).setVisibility(callCursor.getCount() > 0 ? View.GONE : View.VISIBLE);

		int timestamp = extras.getInt("timestamp");
		int dateColumn = callCursor.getColumnIndex("_timestamp");
		while (callCursor.moveToNext()) {
			// Only an exact match with the int timestamp extra selects a row; when nothing
			// matches, the list stays at its top.
			if (callCursor.getInt(dateColumn) == timestamp) {
				callsList.setSelection(callCursor.getPosition());
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is null only when onCreate stopped before the log was read.
		if (callCursor != null) {
			callCursor.close();
		}
	}
}
