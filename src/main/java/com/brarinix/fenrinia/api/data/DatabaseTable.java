package com.brarinix.fenrinia.api.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Base for tables. context, database and helper are static, so all tables share one helper and the
 * context of the last table constructed.
 */
class DatabaseTable {

	public DatabaseTable(Context ctx) {
		context = ctx;
	}

	protected static Context context;
	protected String tableName;
	protected static SQLiteDatabase database = null;
	protected static DatabaseHelper helper = null;
	protected Uri uri;

	/**
	 * The helper is created once and reused by every table.
	 */
	public synchronized DatabaseHelper getHelper() {
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
		return helper;
	}

	public synchronized SQLiteDatabase getDatabase() {
		return getHelper().getWritableDatabase();
	}

	public synchronized void open() {
		database = getDatabase();
	}

	/**
	 * Does nothing, so the shared database stays usable by other tables.
	 */
	public synchronized void close() {
		// the shared helper is left open
	}

	/**
	 * Save or update a record
	 * 
	 * @param values
	 *            the column values
	 * @param id
	 *            the row id to update, or 0 or less to insert
	 * @return The row ID of the inserted or updated row, -1 if the insert failed, or 0 on any other error
	 */
	protected final long save(ContentValues values, long id) {
		long result = 0;
		try {

			// Ids of 0 or less insert. An update counts as success only when exactly one row
			// changed; otherwise it returns 0.
			if (id <= 0) {
				result = getDatabase().insert(tableName, null, values);
			} else {
				if (getDatabase().update(tableName, values, "_id=" + id, null) == 1) {
					result = id;
				} else {
					result = 0;
				}
			}

		} catch (Exception e) {
			result = 0;
			this.getClass().getName();
			String message = "Could not save/update record: " + e.getMessage();
		}

		return result;
	}

	/**
	 * Delete records querying a where description
	 * 
	 * @param where
	 */
	public void deleteWhere(String where) {
		String[] whereArgs = null;
		delete(where, whereArgs);
	}

	/**
	 * the actual delete worker method which records are deleted.
	 * 
	 * @param where
	 * @param whereArgs
	 */
	public void delete(String where, String[] whereArgs) {
		try {
			getDatabase().delete(tableName, where, whereArgs);
			this.getClass().getName();
			String message = "Deleting:" + tableName + " where: " + where;
		} catch (Exception e) {
			this.getClass().getName();
			String message = "Could not delete records:" + e.getMessage();
		}

	}

	public void clearAll() {

		deleteWhere(null);

		/*
		 * Important - also send a change notification
		 */
		if (uri != null) {
			context.getContentResolver().notifyChange(uri, null);
		}
	}

	public void purgeOlderThan(int time) {
		// Handled per table
	}

	/**
	 * Get the record with the given id
	 * 
	 * @param id
	 * @return record cursor
	 */
	protected final Cursor queryById(long id) {
		return querySelection("_id=" + id);
	}

	/**
	 * Get all records from table
	 * 
	 * @return record cursor
	 */
	protected final Cursor queryAll() {
		return querySelection(null);
	}

	/**
	 * Returns the records matching the where clause
	 * 
	 * @param selection
	 * @return Cursor with Results
	 */
	private Cursor querySelection(String selection) {

		return query(null, selection, null, null, null, null);

	}

	/**
	 * Query the table; columns, selectionArgs and groupBy are not used
	 * 
	 * @param columns
	 *            The name of the columns to return.
	 * @param selection
	 *            The where clause.
	 * @param selectionArgs
	 *            Placeholder values for the where clause.
	 * @param groupBy
	 *            A filter declaring how to group rows.
	 * @param orderBy
	 *            How to order the rows.
	 * @param limit
	 *            Limits the number of rows return by the query.
	 * 
	 * @return Cursor with query results, or null on error
	 */
	protected final Cursor query(String[] columns, String selection, String selectionArgs, String groupBy,
			String orderBy, String limit) {

		Cursor cursor = null;

		try {
			// Columns, selectionArgs and groupBy are ignored. All columns are returned.
			cursor = getDatabase().query(tableName, null, selection, null, null, null, orderBy, limit);
		} catch (Exception e) {
			this.getClass().getName();
			String message = " query(): Could not get record(s): " + e.getMessage();
			return null;
		}
		// Callers receive the cursor already on its first row.
		cursor.moveToFirst();

		return cursor;
	}

	protected final Cursor queryWhere(String selection) {

		return querySelection(selection);
	}

	/**
	 * Returns null on failure; otherwise the cursor is on its first row.
	 */
	protected final Cursor rawQuery(String query) {

		Cursor cursor = null;

		try {
			cursor = getDatabase().rawQuery(query, null);
		} catch (Exception e) {
			this.getClass().getName();
			String message = " rawQuery(): Could not get record(s): " + e.getMessage();
			return cursor;
		}
		cursor.moveToFirst();

		return cursor;
	}

	public void notifyChange() {
		if (uri != null) {
			context.getContentResolver().notifyChange(uri, null);
		}
	}
}
