/*
 * Creates the app's SQLite tables and indexes when the database file is first made, and fills
 * all_minutes with the day's 1440 minutes. Each entry in TABLES is a table name and its column
 * list, which onCreate turns into a CREATE TABLE statement. resetShared closes and drops the
 * helper that the DatabaseTable class holds, so the next open uses the application running at that
 * time.
 */
package com.brarinix.fenrinia.api.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite schema: settings, readings (with hour/minute for the per-minute view), alerts,
 * notifications (timeline entries), messages (the outbox), devices, alert occurrences, activations, the call
 * and SMS logs, and all_minutes, which holds one row for every minute of a day.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	public static final String DATABASE_NAME = "fenrinia.db";
	/**
	 * SQLiteOpenHelper runs onCreate only for a new file, and onUpgrade does nothing. A change to
	 * TABLES therefore reaches only databases created after the change unless the version and
	 * onUpgrade change too.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * Each entry follows "CREATE TABLE " directly, so it must begin with the table name.
	 */
	private static final String[] TABLES = {
			"settings (_id INTEGER PRIMARY KEY AUTOINCREMENT, _key TEXT UNIQUE, _value TEXT)",
			"readings (_id INTEGER PRIMARY KEY AUTOINCREMENT, _deviceId TEXT, _status TEXT, _timestamp INTEGER,"
					+ " _cTime INTEGER, _jsonData TEXT, _hour INTEGER, _minute INTEGER, _visibility INTEGER DEFAULT 1)",
			"alerts (_id INTEGER PRIMARY KEY AUTOINCREMENT, _alertId TEXT, _status TEXT, _type TEXT, _jsonData TEXT,"
					+ " _syncTime INTEGER DEFAULT 0, _is_triggered INTEGER DEFAULT 0)",
			"notifications (_id INTEGER PRIMARY KEY AUTOINCREMENT, _foreignId TEXT, _status TEXT, _cTime INTEGER,"
					+ " _jsonData TEXT, _timestamp INTEGER, _syncTime INTEGER DEFAULT 0)",
			"devices (_id INTEGER PRIMARY KEY AUTOINCREMENT, _deviceId TEXT UNIQUE, _status TEXT,"
					+ " _syncTime INTEGER DEFAULT 0, _jsonData TEXT)",
			"occurrences (_id INTEGER PRIMARY KEY AUTOINCREMENT, _occurrenceId TEXT UNIQUE, _alertId TEXT,"
					+ " _deviceId TEXT, _startTime INTEGER, _updatedTime INTEGER, _jsonData TEXT)",
			"messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, _status TEXT, _cTime INTEGER, _jsonData TEXT)",
			"activations (_id INTEGER PRIMARY KEY AUTOINCREMENT, _orderId TEXT, _activationId TEXT, _status TEXT, _jsonData TEXT,"
					+ " _syncTime INTEGER DEFAULT 0)",
			"calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, _remoteId TEXT UNIQUE, _deviceId TEXT, _timestamp INTEGER,"
					+ " _direction TEXT, _number TEXT, _name TEXT, _duration INTEGER, _jsonData TEXT)",
			"sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, _remoteId TEXT UNIQUE, _deviceId TEXT, _timestamp INTEGER,"
					+ " _direction TEXT, _number TEXT, _name TEXT, _message TEXT, _groupConversation TEXT, _jsonData TEXT)",
			"all_minutes (_hour INTEGER, _minute INTEGER, PRIMARY KEY (_hour, _minute))" };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Drops the helper the tables share (DatabaseTable), so the next table opens the database of
	 * the application running then. For tests: Robolectric runs each test as a new application in
	 * the same JVM, while the shared helper would stay on the first one's database.
	 */
	public static synchronized void resetShared() {
		if (DatabaseTable.helper != null) {
			// The helper is closed before it is dropped, so its connection to the old database is
			// released.
			DatabaseTable.helper.close();
			DatabaseTable.helper = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String table : TABLES) {
			db.execSQL("CREATE TABLE " + table);
		}
		// One index serves lookups by device and time range, and the other serves lookups by hour
		// and minute.
		db.execSQL("CREATE INDEX readings_device_time ON readings (_deviceId, _timestamp)");
		db.execSQL("CREATE INDEX readings_minute ON readings (_hour, _minute)");

		// One ContentValues serves every insert, because each pass overwrites both keys.
		// SQLiteOpenHelper runs onCreate inside a transaction, so the 24 × 60 = 1440 inserts
		// commit together.
		ContentValues values = new ContentValues();
		for (int hour = 0; hour < 24; hour++) {
			for (int minute = 0; minute < 60; minute++) {
				values.put("_hour", hour);
				values.put("_minute", minute);
				db.insert("all_minutes", null, values);
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// one version so far
	}
}
