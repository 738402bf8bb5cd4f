/*
 * Activity showing one SMS with its card text and the rest of its conversation. onCreate fills
 * both texts from the extras, opens a cursor over the device's messages in the given group, gives
 * it with the device record to SmsMessagesAdapter and scrolls to the last row. The activity owns
 * the cursor until onDestroy closes it.
 */
package com.fenrinia.familysafety.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.widget.ListView;
import android.widget.TextView;

import com.brarinix.fenrinia.api.account.DeviceRegistry;
import com.brarinix.fenrinia.api.cache.SmsLogStore;
import com.brarinix.fenrinia.api.data.Device;
import com.fenrinia.familysafety.adapters.SmsMessagesAdapter;
import com.fenrinia.gpstracker.R;

/**
 * Opened from an SMS card: the card's text, the message (its blocked words in bold when
 * isSMSDirtyWords), and the device's conversation that message belongs to (extras htmlDesc,
 * messageDesc, messageGroup, timestamp, deviceId, isSMSDirtyWords).
 */
public class SmsConversation extends Activity {

	private Cursor messagesCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_conversation);

		// The intent must carry extras, because they are read here without a null check.
		Bundle extras = getIntent().getExtras();
		((TextView) findViewById(R.id.tvSmsConversationDesc)).setText(Html.fromHtml(extras.getString("htmlDesc")));
		String message = extras.getString("messageDesc");
		TextView detail = (TextView) findViewById(R.id.tvSmsConversationMessage);
		// Only flagged messages are parsed as HTML; any other message is shown literally, tags and
		// all.
		if (extras.getBoolean("isSMSDirtyWords")) {
			detail.setText(Html.fromHtml(message));
		} else {
			detail.setText(message);
		}

		String deviceId = extras.getString("deviceId");
		Device device = DeviceRegistry.getInstance(this).getDevice(deviceId);
		messagesCursor = SmsLogStore.getInstance(this).getMessages(deviceId, extras.getString("messageGroup"));
		ListView messages = (ListView) findViewById(R.id.lvSmsMessages);
		messages.setAdapter(new SmsMessagesAdapter(this, messagesCursor, device));
		// Jumps to the last row so the end of the conversation is in view when the screen opens.
		messages.setSelection(messagesCursor.getCount() - 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is null only if onCreate stopped before the query assigned it.
		if (messagesCursor != null) {
			messagesCursor.close();
		}
	}
}
