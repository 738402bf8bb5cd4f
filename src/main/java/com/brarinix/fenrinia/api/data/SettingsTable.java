/*
 * Stores key/value settings in the "settings" table, one row per key. putSetting checks its
 * arguments and passes them to saveSetting. saveSetting looks up any existing row with getSetting,
 * and that row's id decides between update and insert. Every save of another key first records the
 * current time in seconds under settingsUpdateTime.
 */
package com.brarinix.fenrinia.api.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.Calendar;

public final class SettingsTable extends DatabaseTable {

	public SettingsTable(Context context) {
		super(context);
		// make sure the shared helper exists
		super.getHelper();
		tableName = "settings";
	}

	/**
	 * Returns -1 for null input, otherwise the result of DatabaseTable.save.
	 */
	private long saveSetting(Setting setting) {
		if (setting == null) {
			return -1;
		}

		long id = 0;

		// if the key is already stored - update it
		Setting _setting = getSetting(setting.getKey());
		_setting.setKey(setting.getKey());
		_setting.setValue(setting.getValue());

		ContentValues values = new ContentValues();
		values.put("_key", _setting.getKey());
		values.put("_value", _setting.getValue());

		// The nested call passes settingsUpdateTime as its key, so it fails this check and the
		// recursion stops after one level. 1,500,000 ms is stored as "1500".
		if (!_setting.getKey().equalsIgnoreCase("settingsUpdateTime")) {
			// update the time the settings were updated
			int time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
			Setting st = new Setting();
			st.setKey("settingsUpdateTime");
			st.setValue("" + time);
			saveSetting(st);
		}

		// save the setting
		id = super.save(values, _setting.getId());

		return id;
	}

	public final long putSetting(String key, String value) {
		if (key == null || value == null) {
			return -1;
		}
		Setting setting = new Setting();
		setting.setKey(key);
		setting.setValue(value);
		return saveSetting(setting);
	}

	public final Setting getSetting(String key) {

		Setting setting = null;

		// A null key becomes the text "null" and is quoted like any other key.
		String where = "_key=" + DatabaseUtils.sqlEscapeString(String.valueOf(key));

		Cursor cursor = this.queryWhere(where);

		if (cursor != null) {
			cursor.moveToFirst();
			setting = fromCursor(cursor);
			cursor.close();
		} else {
			setting = new Setting();
		}

		return setting;
	}

	private Setting fromCursor(Cursor cursor) {
		Setting setting = new Setting();

		// A missing key gives a new Setting with no fields read from the cursor.
		if (cursor == null || cursor.getCount() == 0) {
			return setting;
		}

		setting.setId(cursor.getLong(cursor.getColumnIndex("_id")));
		setting.setKey(cursor.getString(cursor.getColumnIndex("_key")));
		setting.setValue(cursor.getString(cursor.getColumnIndex("_value")));

		return setting;
	}
}
