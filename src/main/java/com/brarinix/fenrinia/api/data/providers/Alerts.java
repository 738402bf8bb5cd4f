/*
 * Constants for the alerts table of the content provider: its content URI under the gpstracker
 * authority, and its column names with BaseColumns._ID first.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Alerts implements BaseColumns {
	public static final Uri baseUri = Uri.parse("content://com.fenrinia.gpstracker");
	public static final Uri contentUri = Uri.withAppendedPath(baseUri, "alerts");
	
    public static final String[] columns = {
    	Alerts._ID,
    	"_alertId",
    	"_status",
    	"_type",
    	"_jsonData",
    	"_syncTime",
    	"_is_triggered"
    };
}
