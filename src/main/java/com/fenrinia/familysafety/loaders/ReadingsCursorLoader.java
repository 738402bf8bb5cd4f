package com.fenrinia.familysafety.loaders;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brarinix.fenrinia.api.data.DatabaseHelper;

public final class ReadingsCursorLoader extends android.support.v4.content.AsyncTaskLoader<Cursor> {

	private DatabaseHelper dbHelper;
	private SQLiteDatabase database;
	private Context context;
	private Integer fromTimestamp;
	private Integer toTimestamp;
	private String whereClause = "";

	public ReadingsCursorLoader(final Context context,
			final Integer fromTimestamp, final Integer toTimestamp) {
		super(context);
		this.context = context;
		this.fromTimestamp = fromTimestamp;
		this.toTimestamp = toTimestamp;
	}

	@Override
	public final Cursor loadInBackground() {

	    // The filter is added when either bound is positive, and both bounds are written straight
	    // into the SQL text. A null bound leaves that side open.
	    if ((fromTimestamp != null && fromTimestamp > 0) ||
	        (toTimestamp != null && toTimestamp > 0)) {
            // This lands inside the LEFT JOIN's ON condition, so it only limits which readings
            // join. Every minute row is still returned.
            whereClause = " AND (r._timestamp between " + (fromTimestamp != null ? fromTimestamp : 0)
                    + " AND " + (toTimestamp != null ? toTimestamp : Integer.MAX_VALUE) + ") ";
	    } else {
	        whereClause = "";
        }

		// One helper per loader, so its database is opened once and reused by every load.
		if (dbHelper == null) {
			dbHelper = new DatabaseHelper(context);
		}
		database = dbHelper.getReadableDatabase();

		// One row per hour and minute. GROUP_CONCAT builds an object keyed by device id, e.g.
		// {"7": {"timestamp":120, "json":{...} } }. It is NULL when no reading joins.
		final String query = "SELECT m._hour as _id, m._hour,  m._minute,  r._timestamp,    ('{' || "
				+ "GROUP_CONCAT(DISTINCT '\"' || r._deviceId || '\": "
				+ "{\"timestamp\":' || r._timestamp || ', \"json\":' || r._jsonData || ' } ')"
				+ " || '} ') as readings "
				+ "FROM all_minutes m  LEFT JOIN readings r  ON "
				+ "(r._hour = m._hour AND r._minute = m._minute)  "
				+ whereClause + "  GROUP BY m._hour, m._minute";

		final Cursor readingsCursor = database.rawQuery(query, null);
		return readingsCursor;
	}

	private synchronized DatabaseHelper getHelper() {

		return dbHelper;
	}

}
