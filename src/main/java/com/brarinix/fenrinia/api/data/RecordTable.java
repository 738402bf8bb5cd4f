package com.brarinix.fenrinia.api.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * One table of the app's database for the stores outside this package: rows saved from
 * ContentValues and selected with parameters.
 */
public final class RecordTable extends DatabaseTable {

	public RecordTable(Context context, String table, Uri uri) {
		super(context);
		super.getHelper();
		tableName = table;
		this.uri = uri;
	}

	/**
	 * Inserts (id 0) or updates the row; returns its id, or 0/-1 on failure.
	 */
	public long store(ContentValues values, long id) {
		return super.save(values, id);
	}

	/**
	 * The matching rows, before the first one; the caller closes the cursor.
	 */
	public Cursor select(String where, String[] args, String orderBy) {
		return getDatabase().query(tableName, null, where, args, null, null, orderBy);
	}
}
