/*
 * Constants for the devices table of the content provider: its content URI under the gpstracker
 * authority, and its column names with _ID first.
 */
package com.brarinix.fenrinia.api.data.providers;

import android.net.Uri;
import android.provider.BaseColumns;

public final class Devices implements BaseColumns {
	public static final Uri baseUri = Uri.parse("content://com.fenrinia.gpstracker");
	public static final Uri contentUri = Uri.withAppendedPath(baseUri, "devices");
	
    public static final String[] columns = {
    	Devices._ID,
    	"_deviceId",
    	"_status",
    	"_syncTime",
    	"_jsonData"
    };
}
