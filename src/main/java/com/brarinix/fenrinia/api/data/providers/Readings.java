/*
 * Constants for the readings table of the content provider: its content URI under the gpstracker
 * authority, and its column names with BaseColumns._ID first.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Readings implements BaseColumns {
	public static final Uri baseUri = Uri.parse("content://com.fenrinia.gpstracker");
	public static final Uri contentUri = Uri.withAppendedPath(baseUri, "readings");
	
    public static final String[] columns = {
    	Readings._ID,
    	"_deviceId",
    	"_status",
    	"_timestamp",
    	"_cTime",
    	"_jsonData"
    };
}
