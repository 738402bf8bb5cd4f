/*
 * Keeps purchases as JSON rows in the activations table and registers them with the server. save
 * stores a record as unregistered; sync walks the unregistered rows oldest first, posts each one,
 * copies back the activation id the server returns and stores the row again as registered. find
 * and sync both read rows through select.
 */
package com.brarinix.fenrinia.api.storage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.brarinix.fenrinia.api.connection.ConnectionFactory;
import com.brarinix.fenrinia.api.data.ActivationRecord;
import com.brarinix.fenrinia.api.data.RecordTable;
import com.brarinix.fenrinia.api.exception.DaoException;

/**
 * Purchases in the activations table (_status "n" = not registered with the server yet, "s" =
 * registered, _activationId = the server's id), and their registration.
 */
public class ActivationStore {

	private final Context context;
	private final RecordTable table;

	ActivationStore(Context context) {
		this.context = context;
		this.table = new RecordTable(context, "activations", null);
	}

	/**
	 * The purchase with the gateway's order id, or null.
	 */
	public ActivationRecord find(String orderId) {
		// String.valueOf turns a null order id into the text "null", which is matched literally;
		// with several matches the lowest _id wins.
		List<ActivationRecord> list = select("_orderId = ?", new String[] { String.valueOf(orderId) });
		return list.isEmpty() ? null : list.get(0);
	}

	public long save(ActivationRecord record) {
		// Always status "n": saving an already registered record marks it unregistered again, so
		// the next sync sends it once more.
		return save(record, "n");
	}

	/**
	 * Registers every unregistered purchase with the server and keeps the activation id it gives.
	 *
	 * @throws DaoException when one could not be registered
	 */
	public void sync() throws DaoException {
		// The first failure ends the loop with an exception: records before it are already stored
		// as "s", and the rest stay "n" for the next sync.
		for (ActivationRecord record : select("_status = ?", new String[] { "n" })) {
			try {
				JSONObject reply = ConnectionFactory.call(context, "activations/save",
						new JSONObject().put("activation", record.toJson()));
				record.setActivationId(reply.getString("activationId"));
			} catch (JSONException e) {
				throw new DaoException("activation reply", e);
			}
			save(record, "s");
		}
	}

	private long save(ActivationRecord record, String status) {
		ContentValues values = new ContentValues();
		values.put("_orderId", record.getOrderId());
		values.put("_activationId", record.getActivationId());
		values.put("_status", status);
		values.put("_jsonData", record.toJson().toString());
		long id = table.store(values, record.getId());
		// The id is written back only when positive, so a failed store leaves the record's id as
		// it was.
		if (id > 0) {
			record.setId(id);
		}
		return id;
	}

	private List<ActivationRecord> select(String where, String[] args) {
		List<ActivationRecord> list = new ArrayList<ActivationRecord>();
		Cursor cursor = table.select(where, args, "_id");
		try {
			while (cursor.moveToNext()) {
				try {
					ActivationRecord record = new ActivationRecord(new JSONObject(cursor.getString(cursor
							.getColumnIndex("_jsonData"))));
					// Id and activation id are taken from their own columns, as the last save
					// wrote them.
					record.setId(cursor.getLong(cursor.getColumnIndex("_id")));
					record.setActivationId(cursor.getString(cursor.getColumnIndex("_activationId")));
					list.add(record);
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
