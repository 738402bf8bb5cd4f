/*
 * Activity listing a device's whole SMS log from SmsLogStore, where the null group asks for every
 * conversation. It owns the cursor from onCreate until onDestroy closes it, and it shows the empty
 * message only when the cursor has no rows.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.cache.SmsLogStore;
import com.fenrinia.familysafety.adapters.SmsMessagesAdapter;
import com.fenrinia.gpstracker.R;

/**
 * All SMS of one device (extra "deviceId"), every conversation, oldest first.
 */
public class SmsHistory extends Activity {

	private Cursor messagesCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.old_history_list);
		setTitle(R.string.sms_history);

		String deviceId = getIntent().getStringExtra("deviceId");
		messagesCursor = SmsLogStore.getInstance(this).getMessages(deviceId, null);
		ListView list = (ListView) findViewById(R.id.lvOldHistory);
		list.setAdapter(new SmsMessagesAdapter(this, messagesCursor, DeviceRegistry.getInstance(this).getDevice(deviceId)));
		// Scrolls to the last row so the newest message is in view.
		list.setSelection(messagesCursor.getCount() - 1);
		findViewById(R.id.tvOldHistoryEmpty).setVisibility(messagesCursor.getCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (messagesCursor != null) {
			messagesCursor.close();
		}
	}
}
