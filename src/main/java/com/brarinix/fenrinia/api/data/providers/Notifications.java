/*
 * Constants for the notifications table of the content provider: its content URI under the
 * gpstracker authority, and its column names led by BaseColumns._ID.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Notifications implements BaseColumns {
	public static final Uri baseUri = Uri.parse("content://com.fenrinia.gpstracker");
	public static final Uri contentUri = Uri.withAppendedPath(baseUri, "notifications");

    public static final String[] columns = {
    	Notifications._ID,
    	"_foreignId",
    	"_status",
    	"_cTime",
    	"_jsonData",
    	"_timestamp",
    	"_syncTime"
    };
}
