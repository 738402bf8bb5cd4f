package com.brarinix.fenrinia.api.notifications;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.data.FamilyMessage;
import com.brarinix.fenrinia.api.data.RecordTable;
import com.brarinix.fenrinia.api.data.TimelineEntry;
import com.brarinix.fenrinia.api.data.providers.Notifications;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.payment.MessageSender;

/**
 * The timeline (notifications table) and the outbox of sent messages (messages table). Messages
 * go to the server as "timeline" records, so they come back into every device's timeline.
 */
public final class MapDataHelper implements MessageOutbox {

	/** Message codes posted by sendPending: the messages reached the server, or they did not. */
	public static final int MESSAGES_SENT = 5;
	public static final int MESSAGES_FAILED = 6;
	/** Message code of a service message (a new record on a "device-..." channel from elsewhere). */
	public static final int SERVICE_MESSAGE = 41;

	private static MapDataHelper instance;

	private final Context context;
	private final RecordTable timeline;
	private final RecordTable outbox;
	private final RecordTable calls;
	private final RecordTable sms;

	private MapDataHelper(Context context) {
		this.context = context;
		this.timeline = new RecordTable(context, "notifications", Notifications.contentUri);
		this.outbox = new RecordTable(context, "messages", null);
		this.calls = new RecordTable(context, "calls", null);
		this.sms = new RecordTable(context, "sms", null);
	}

	public static synchronized MapDataHelper getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null || instance.context != app) {
			instance = new MapDataHelper(app);
		}
		return instance;
	}

	public static MessageOutbox getStore(Context context) {
		return getInstance(context);
	}

	/**
	 * The timeline's entries, oldest first.
	 */
	public List<TimelineEntry> getEntries() {
		return select(null, null);
	}

	public TimelineEntry getEntry(int id) {
		List<TimelineEntry> list = select("_id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Inserts a new entry (id 0) or updates the stored one; notify tells the timeline's observers.
	 *
	 * @return the row id, or 0/-1 when it could not be saved
	 */
	public long saveEntry(TimelineEntry entry, boolean notify) {
		ContentValues values = new ContentValues();
		values.put("_foreignId", entry.getRemoteId());
		values.put("_status", entry.getState() == null ? "a" : entry.getState());
		int now = TimeUtils.toSeconds(Calendar.getInstance());
		values.put("_cTime", entry.getCreatedTime() > 0 ? entry.getCreatedTime() : now);
		values.put("_timestamp", entry.getUpdatedTime() > 0 ? entry.getUpdatedTime() : now);
		values.put("_jsonData", entry.toJson().toString());
		long id = timeline.store(values, entry.getId());
		if (id > 0) {
			entry.setId(id);
			if (notify) {
				timeline.notifyChange();
			}
		}
		return id;
	}

	public long addEntry(TimelineEntry entry) {
		return saveEntry(entry, true);
	}

	@Override
	public void send(FamilyMessage message) {
		saveMessage(message, true);
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendPending(true);
			}
		}).start();
	}

	@Override
	public long saveMessage(FamilyMessage message, boolean notify) {
		int now = TimeUtils.toSeconds(Calendar.getInstance());
		if (message.getCreationTime() == 0) {
			message.setCreationTime(now);
		}
		ContentValues values = new ContentValues();
		values.put("_status", "n");
		values.put("_cTime", now);
		values.put("_jsonData", message.toJson().toString());
		long id = outbox.store(values, message.getId());
		if (id > 0) {
			message.setId(id);
		}
		return id;
	}

	/**
	 * Uploads the messages not sent yet and marks them sent; with notify, posts MESSAGES_SENT or
	 * MESSAGES_FAILED.
	 */
	@Override
	public synchronized boolean sendPending(boolean notify) {
		boolean ok = true;
		List<Long> ids = new ArrayList<Long>();
		JSONArray records = new JSONArray();
		Cursor cursor = outbox.select("_status = ?", new String[] { "n" }, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					records.put(new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData"))));
					ids.add(Long.valueOf(cursor.getLong(cursor.getColumnIndex("_id"))));
				} catch (JSONException e) {
					// a row that is not JSON is not sent
				}
			}
		} finally {
			cursor.close();
		}
		if (records.length() > 0) {
			try {
				SyncFactory.upload(context, "timeline", records);
				ContentValues sent = new ContentValues();
				sent.put("_status", "s");
				for (Long id : ids) {
					outbox.store(sent, id.longValue());
				}
			} catch (DaoException e) {
				ok = false;
			}
		}
		if (notify) {
			MessageSender.sendMessage(ok ? MESSAGES_SENT : MESSAGES_FAILED);
		}
		return ok;
	}

	@Override
	public void deleteSent() {
		outbox.delete("_status = ?", new String[] { "s" });
	}

	public boolean sync() {
		return sync(true);
	}

	/**
	 * Sends the outbox, then stores the timeline records, calls and SMS the server got since the
	 * last download; notify tells the timeline's observers.
	 */
	public boolean sync(boolean notify) {
		// One sync at a time: two at once would download and store the same entries twice.
		synchronized (MapDataHelper.class) {
			return syncNow(notify);
		}
	}

	private boolean syncNow(boolean notify) {
		boolean ok = sendPending(false);
		try {
			JSONArray records = SyncFactory.download(context, "timeline");
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.optJSONObject(i);
				if (record != null) {
					TimelineEntry entry = new TimelineEntry(record);
					entry.setRemoteId(record.optString("remoteId"));
					TimelineEntry stored = findByRemoteId(entry.getRemoteId());
					if (stored != null) {
						entry.setId(stored.getId());
						entry.setState(stored.getState());
					} else {
						entry.setState(record.optString("status", "a"));
					}
					saveEntry(entry, false);
					if (stored == null) {
						announce(record);
					}
				}
			}
			storeLog(calls, SyncFactory.download(context, "calls"), "duration");
			storeLog(sms, SyncFactory.download(context, "sms"), "message", "groupConversation");
		} catch (DaoException e) {
			ok = false;
		}
		if (notify) {
			timeline.notifyChange();
		}
		return ok;
	}

	/**
	 * Stores call or SMS records: remoteId, deviceId, timestamp, direction, number, name, and
	 * duration (calls) or message and groupConversation (SMS).
	 */
	private static void storeLog(RecordTable table, JSONArray records, String... extras) {
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put("_remoteId", record.optString("remoteId"));
			values.put("_deviceId", record.optString("deviceId"));
			values.put("_timestamp", record.optInt("timestamp"));
			values.put("_direction", record.optString("direction"));
			values.put("_number", record.optString("number"));
			values.put("_name", record.isNull("name") ? null : record.optString("name"));
			for (String extra : extras) {
				values.put("_" + extra, record.optString(extra));
			}
			values.put("_jsonData", record.toString());
			table.delete("_remoteId = ?", new String[] { record.optString("remoteId") });
			table.store(values, 0);
		}
	}

	/**
	 * A record on a "device-..." channel not sent by this phone is a service message: it goes to
	 * the application as SERVICE_MESSAGE with the ServiceConfig fields.
	 */
	private void announce(JSONObject record) {
		String own = com.brarinix.fenrinia.api.config.SettingsFactory.create(context).get("deviceId");
		if (!record.optString("place").startsWith("device-") || record.optString("senderDeviceId").equals(own)) {
			return;
		}
		android.os.Bundle data = new android.os.Bundle();
		data.putString("token", record.optString("place"));
		data.putString("url", record.isNull("tag") ? null : record.optString("tag"));
		data.putString("title", record.isNull("title") ? null : record.optString("title"));
		data.putString("text", record.isNull("msg") ? null : record.optString("msg"));
		data.putString("id", record.optString("id", record.optString("msg")));
		data.putString("action", record.isNull("action") ? null : record.optString("action"));
		data.putString("name", record.toString());
		data.putString("payload", record.toString());
		MessageSender.sendMessage(SERVICE_MESSAGE, data);
	}

	private TimelineEntry findByRemoteId(String remoteId) {
		List<TimelineEntry> list = select("_foreignId = ?", new String[] { remoteId });
		return list.isEmpty() ? null : list.get(0);
	}

	private List<TimelineEntry> select(String where, String[] args) {
		List<TimelineEntry> list = new ArrayList<TimelineEntry>();
		Cursor cursor = timeline.select(where, args, "_cTime, _id");
		try {
			while (cursor.moveToNext()) {
				try {
					TimelineEntry entry = new TimelineEntry(new JSONObject(cursor.getString(cursor
							.getColumnIndex("_jsonData"))));
					entry.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					entry.setRemoteId(cursor.getString(cursor.getColumnIndex("_foreignId")));
					entry.setState(cursor.getString(cursor.getColumnIndex("_status")));
					list.add(entry);
				} catch (JSONException e) {
					// a row that is not JSON is skipped
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}
}
