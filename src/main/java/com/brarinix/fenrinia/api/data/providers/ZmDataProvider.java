/*
 * Content provider for the com.fenrinia.gpstracker authority that serves the four tables whose
 * URIs the Alerts, Devices, Notifications and Readings classes build. A static UriMatcher turns
 * each one-segment path into a code. getType and query both switch on that code. query passes the
 * caller's projection, selection, arguments and sort order unchanged to the table of the same
 * name. onCreate must run before query, because it sets dbHelper.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.SparseArray;

import com.brarinix.fenrinia.api.data.DatabaseHelper;

public class ZmDataProvider extends ContentProvider {

	/** for the UriMatcher */
    private static final int ALERT = 1;
    private static final int NOTIFICATION = 2;
    private static final int DEVICE = 3;
    private static final int READING = 4;
    
	private static final UriMatcher uriMatcher = new UriMatcher(0);
    /**
     * Keyed by the matcher codes; every type is a directory type, since no single-row paths are
     * registered.
     */
    private static final SparseArray mimeTypes = new SparseArray();
    
    private DatabaseHelper dbHelper;

	static {
		uriMatcher.addURI("com.fenrinia.gpstracker", "alerts", ALERT);
		uriMatcher.addURI("com.fenrinia.gpstracker", "notifications", NOTIFICATION);
		uriMatcher.addURI("com.fenrinia.gpstracker", "devices", DEVICE);
		uriMatcher.addURI("com.fenrinia.gpstracker", "readings", READING);
		mimeTypes.put(ALERT, "vnd.android.cursor.dir/vnd.com.fenrinia.gpstracker.alerts");
		mimeTypes.put(NOTIFICATION, "vnd.android.cursor.dir/vnd.com.fenrinia.gpstracker.notifications");
		mimeTypes.put(DEVICE, "vnd.android.cursor.dir/vnd.com.fenrinia.gpstracker.devices");
		mimeTypes.put(READING, "vnd.android.cursor.dir/vnd.com.fenrinia.gpstracker.readings");
	}
	
	@Override
	public boolean onCreate() {
		// Only the helper is built here; the database itself is obtained later, on each query,
		// through getReadableDatabase.
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
        // For an unmatched URI the code is NO_MATCH, which has no entry in mimeTypes, so get
        // returns null and so does getType.
        return (String) mimeTypes.get(uriMatcher.match(uri));
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// The database is opened before the URI is checked, so an invalid URI still opens it
		// before the exception is thrown.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
        switch (uriMatcher.match(uri)) {
            case UriMatcher.NO_MATCH:
            	throw new IllegalArgumentException("Query -- Invalid URI:" + uri);
            case ALERT:
            	cursor = db.query("alerts", projection, selection, selectionArgs, null, null, sortOrder);
            	// Registering the request URI on the cursor lets its observers be told when
            	// notifyChange is called for that URI.
            	cursor.setNotificationUri(getContext().getContentResolver(), uri);
            	break;
            case NOTIFICATION:
            	cursor = db.query("notifications", projection, selection, selectionArgs, null, null, sortOrder);
            	cursor.setNotificationUri(getContext().getContentResolver(), uri);
            	break;
            case DEVICE:
            	cursor = db.query("devices", projection, selection, selectionArgs, null, null, sortOrder);
            	cursor.setNotificationUri(getContext().getContentResolver(), uri);
            	break;
            case READING:
            	cursor = db.query("readings", projection, selection, selectionArgs, null, null, sortOrder);
            	cursor.setNotificationUri(getContext().getContentResolver(), uri);
            	break;
            // Any other code, such as the matcher's root code 0, leaves cursor null, and query
            // returns null.
            default:
            	break;
        }
        
        return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
