/*
 * Keeps alert definitions in the alerts table and syncs them with the server. saveAlert is the
 * only writer, and it holds the instance lock. sync holds the class lock and runs three steps in
 * order: it uploads the rows marked _syncTime 0, merges the downloaded alerts into rows that have
 * no pending change, and then syncs the occurrences. Every read goes through select, which
 * rebuilds an AlertRecord from _jsonData and turns _syncTime into a sync status of 0 or 1.
 */
package com.brarinix.fenrinia.api.dao;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.alerts.occurrences.OccurrenceStore;
import com.brarinix.fenrinia.api.alerts.occurrences.OccurrenceStoreFactory;
import com.brarinix.fenrinia.api.data.Alert;
import com.brarinix.fenrinia.api.data.AlertRecord;
import com.brarinix.fenrinia.api.data.RecordTable;
import com.brarinix.fenrinia.api.data.providers.Alerts;
import com.brarinix.fenrinia.api.exception.DaoException;
import com.brarinix.fenrinia.api.sync.SyncFactory;
import com.brarinix.fenrinia.api.util.TimeUtils;
import com.fenrinia.familysafety.payment.MessageSender;

/**
 * The account's alert definitions in the alerts table (_alertId = the server's remoteId, _syncTime
 * 0 = changed here and not uploaded yet), and their exchange with the server.
 */
public class AlertDao {

	/**
	 * Message codes posted after a sync: the alerts reached the server (then ALERTS_SYNCED too), or
	 * they did not.
	 */
	public static final int ALERTS_SAVED = 1;
	public static final int ALERTS_FAILED = 2;
	public static final int ALERTS_SYNCED = 10;

	private final Context context;
	private final RecordTable table;

	/**
	 * Package-private: other code gets an instance through AlertDaoProvider, which keeps one DAO
	 * per application context.
	 */
	AlertDao(Context context) {
		this.context = context;
		this.table = new RecordTable(context, "alerts", Alerts.contentUri);
	}

	/**
	 * Every stored alert of the type, whatever its status.
	 */
	public List<AlertRecord> getAlerts(String type) {
		// A null type is bound as the text "null", so it matches only rows whose type is that
		// text.
		return select("_type = ?", new String[] { String.valueOf(type) });
	}

	/**
	 * The alerts of the type that are neither deleted (status "d") nor switched off (value "i").
	 */
	public List<AlertRecord> getActiveAlerts(String type) {
		List<AlertRecord> active = new ArrayList<AlertRecord>();
		for (AlertRecord alert : getAlerts(type)) {
			// A null status is not "d", and getValue returns "" when there is no value, so an
			// alert that lacks either field still counts as active.
			if (!"d".equalsIgnoreCase(alert.getStatus()) && !"i".equalsIgnoreCase(alert.getValue())) {
				active.add(alert);
			}
		}
		return active;
	}

	public AlertRecord getAlert(long id) {
		// Row ids come from AUTOINCREMENT and start at 1, so id 0 (an alert not stored yet) finds
		// nothing.
		List<AlertRecord> list = select("_id = ?", new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * The alert with the server's id.
	 */
	public AlertRecord getAlert(String remoteId) {
		List<AlertRecord> list = select("_alertId = ?", new String[] { String.valueOf(remoteId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public long save(Alert alert) {
		return saveAlert((AlertRecord) alert, true).longValue();
	}

	/**
	 * Inserts a new alert (id 0) or updates the stored one; notify tells the alerts' observers. A
	 * screen's copy still without the server's id ("0") keeps the id the sync stored meanwhile.
	 *
	 * @return the row id, or 0/-1 when it could not be saved
	 */
	public synchronized Long saveAlert(AlertRecord alert, boolean notify) {
		AlertRecord stored = getAlert(alert.getId());
		// Without this step, saving a screen's stale copy would write "0" over the remote id that
		// the sync stored, and the alert would be uploaded again as a new one.
		if (stored != null && "0".equals(alert.getRemoteId())) {
			alert.setRemoteId(stored.getRemoteId());
		}
		ContentValues values = new ContentValues();
		values.put("_alertId", alert.getRemoteId());
		values.put("_status", alert.getStatus());
		values.put("_type", alert.getType());
		values.put("_jsonData", alert.toJson().toString());
		// A sync status of 0 writes _syncTime 0, which marks the row for the next upload. Any
		// other status writes the current time in seconds, so the upload skips the row.
		values.put("_syncTime", alert.getSyncStatus() == 0 ? 0 : TimeUtils.toSeconds(Calendar.getInstance()));
		long id = table.store(values, alert.getId());
		// On failure the alert keeps its old id and no observer is told.
		if (id > 0) {
			alert.setId(id);
			if (notify) {
				table.notifyChange();
			}
		}
		return Long.valueOf(id);
	}

	/**
	 * Uploads the alerts changed here, stores the account's alerts changed on the server and the
	 * new alert occurrences, then posts ALERTS_SAVED or ALERTS_FAILED.
	 */
	public boolean sync() {
		// One sync at a time: two at once would upload the same changed alerts twice.
		synchronized (AlertDao.class) {
			return syncNow();
		}
	}

	private boolean syncNow() {
		try {
			// These rows come back ordered by _id, and that order is the order of the upload
			// array.
			List<AlertRecord> changed = select("_syncTime = 0", null);
			if (!changed.isEmpty()) {
				JSONArray records = new JSONArray();
				for (AlertRecord alert : changed) {
					records.put(toRecord(alert));
				}
				JSONArray stored = SyncFactory.upload(context, "alerts", records);
				// The reply is paired with the sent rows by position. If the reply is shorter, the
				// unpaired rows keep _syncTime 0 and go up again on the next sync.
				for (int i = 0; i < stored.length() && i < changed.size(); i++) {
					AlertRecord alert = changed.get(i);
					// This takes the same lock as saveAlert, so no edit can be saved between the
					// check below and the write.
					synchronized (this) {
						// an edit saved while this copy was uploaded is kept, to be uploaded next
						List<AlertRecord> edited = select("_id = ? AND _jsonData <> ?",
								new String[] { String.valueOf(alert.getId()), alert.toJson().toString() });
						alert = edited.isEmpty() ? alert : edited.get(0);
						alert.setRemoteId(String.valueOf(stored.getJSONObject(i).getLong("remoteId")));
						// An edited row gets the new remote id but stays pending (0), so its newer
						// content is uploaded on the next sync.
						alert.setSyncStatus(edited.isEmpty() ? 1 : 0);
						saveAlert(alert, false);
					}
				}
			}
			JSONArray records = SyncFactory.download(context, "alerts");
			for (int i = 0; i < records.length(); i++) {
				JSONObject record = records.getJSONObject(i);
				String remoteId = String.valueOf(record.getLong("remoteId"));
				AlertRecord stored = getAlert(remoteId);
				// A row with a pending local change is not overwritten, so the local edit wins and
				// is uploaded on the next sync.
				if (stored == null || stored.getSyncStatus() != 0) {
					AlertRecord alert = new AlertRecord(record);
					alert.setRemoteId(remoteId);
					// Reusing the stored row id makes store update that row instead of inserting a
					// duplicate.
					alert.setId(stored == null ? 0 : stored.getId());
					alert.setSyncStatus(1);
					saveAlert(alert, false);
				}
			}
			// Each write above passed notify false, so observers are told once, after all the rows
			// are written.
			table.notifyChange();
			OccurrenceStore occurrences = OccurrenceStoreFactory.create(context);
			occurrences.sync();
		} catch (DaoException e) {
			MessageSender.sendMessage(ALERTS_FAILED);
			return false;
		} catch (JSONException e) {
			MessageSender.sendMessage(ALERTS_FAILED);
			return false;
		}
		MessageSender.sendMessage(ALERTS_SAVED);
		MessageSender.sendMessage(ALERTS_SYNCED);
		return true;
	}

	public boolean syncAlerts() {
		return sync();
	}

	public boolean refresh() {
		return sync();
	}

	private static JSONObject toRecord(AlertRecord alert) throws JSONException {
		// The record is a copy made through the JSON text, so removing or changing remoteId here
		// leaves the alert's own JSON as it was; the comparison in syncNow relies on that.
		JSONObject record = new JSONObject(alert.toJson().toString());
		// "0" or no id: not on the server yet
		if (alert.getRemoteId() == null || "0".equals(alert.getRemoteId())) {
			record.remove("remoteId");
		} else {
			// The server gets the id as a number, not as the stored text.
			record.put("remoteId", Long.parseLong(alert.getRemoteId()));
		}
		return record;
	}

	private List<AlertRecord> select(String where, String[] args) {
		List<AlertRecord> list = new ArrayList<AlertRecord>();
		Cursor cursor = table.select(where, args, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					AlertRecord alert = new AlertRecord(new JSONObject(cursor.getString(cursor.getColumnIndex("_jsonData"))));
					alert.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					// Any non-zero _syncTime means synced (1); only 0 means pending.
					alert.setSyncStatus(cursor.getInt(cursor.getColumnIndex("_syncTime")) == 0 ? 0 : 1);
					list.add(alert);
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
