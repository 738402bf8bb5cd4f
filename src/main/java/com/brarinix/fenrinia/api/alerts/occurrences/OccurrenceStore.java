/*
 * Downloads alert occurrences through SyncFactory and upserts them into the occurrences table,
 * keyed by the server's remoteId, then serves them back by update time. Each row keeps the full
 * record in _jsonData, plus columns for lookup and ordering.
 */
package com.brarinix.fenrinia.api.alerts.occurrences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.data.AlertOccurrence;
import com.brarinix.fenrinia.api.data.RecordTable;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.fenrinia.familysafety.payment.MessageSender;

/**
 * The alert occurrences of the account's devices, downloaded from the server into the occurrences
 * table.
 */
public class OccurrenceStore {

	/** Message code posted when new occurrences were stored. */
	public static final int NEW_OCCURRENCES = 37;

	private final Context context;
	private final RecordTable table;

	OccurrenceStore(Context context) {
		this.context = context;
		this.table = new RecordTable(context, "occurrences", null);
	}

	/**
	 * The occurrences updated at or after the time (seconds), newest first.
	 */
	public List<AlertOccurrence> getOccurrencesSince(int time) {
		List<AlertOccurrence> list = new ArrayList<AlertOccurrence>();
		// The lower bound is inclusive; a time of 0 returns every row whose update time is not
		// negative.
		Cursor cursor = table.select("_updatedTime >= ?", new String[] { String.valueOf(time) }, "_updatedTime DESC");
		try {
			while (cursor.moveToNext()) {
				try {
					list.add(new AlertOccurrence(cursor.getLong(cursor.getColumnIndex("_id")),
							new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData")))));
				} catch (JSONException e) {
					// a row that is not JSON is skipped
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Stores the occurrences the server got since the last download; posts NEW_OCCURRENCES when
	 * there were any.
	 *
	 * @return how many were stored
	 */
	public int sync() throws DaoException {
		JSONArray records = SyncFactory.download(context, "occurrences");
		int stored = 0;
		// An entry that is not an object is skipped and not counted.
		for (int i = 0; i < records.length(); i++) {
			JSONObject record = records.optJSONObject(i);
			if (record == null) {
				continue;
			}
			// optString gives "" for a missing remoteId, so all such records resolve to the same
			// row.
			String remoteId = record.optString("remoteId");
			ContentValues values = new ContentValues();
			values.put("_occurrenceId", remoteId);
			values.put("_alertId", record.optString("alertId"));
			values.put("_deviceId", record.optString("deviceId"));
			// A missing time is stored as 0.
			values.put("_startTime", record.optInt("startTime"));
			values.put("_updatedTime", record.optInt("updatedTime"));
			values.put("_jsonData", record.toString());
			// The _id of the existing row, or 0 when the occurrence is new, is passed to store.
			long id = 0;
			Cursor cursor = table.select("_occurrenceId = ?", new String[] { remoteId }, null);
			try {
				if (cursor.moveToFirst()) {
					id = cursor.getLong(cursor.getColumnIndex("_id"));
				}
			} finally {
				cursor.close();
			}
			// Only a positive result from store counts as stored.
			if (table.store(values, id) > 0) {
				stored++;
			}
		}
		// No message is posted when nothing was stored.
		if (stored > 0) {
			MessageSender.sendMessage(NEW_OCCURRENCES);
		}
		return stored;
	}
}
