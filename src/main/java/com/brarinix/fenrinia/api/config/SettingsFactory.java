/*
 * Creates a new Settings on each call but parses the defaults XML only once per process, caching
 * the map in a static field that every Settings shares.
 */
package com.brarinix.fenrinia.api.config;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.brarinix.fenrinia.api.data.SettingsTable;
import com.fenrinia.gpstracker.R;

/**
 * Builds Settings over the settings table, with the defaults of res/xml/settings_defaults.xml
 * (entries &lt;setting key="..." value="..."/&gt;). Returns null when the context is null.
 */
public final class SettingsFactory {

	private static Map<String, String> defaults;

	private SettingsFactory() {
	}

	public static Settings create(Context context) {
		if (context == null) {
			return null;
		}
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		return new Settings(new SettingsTable(app), getDefaults(app));
	}

	/**
	 * Synchronized so that concurrent first calls parse the file only once; later calls return the
	 * cached map.
	 */
	private static synchronized Map<String, String> getDefaults(Context context) {
		if (defaults == null) {
			Map<String, String> map = new HashMap<String, String>();
			XmlResourceParser parser = context.getResources().getXml(R.xml.settings_defaults);
			try {
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e == XmlPullParser.START_TAG && "setting".equals(parser.getName())) {
						// A duplicate key keeps the value of the later entry; a missing attribute
						// puts null.
						map.put(parser.getAttributeValue(null, "key"), parser.getAttributeValue(null, "value"));
					}
				}
			} catch (XmlPullParserException ex) {
				// A broken defaults file throws on first use and leaves the cache unset, so the
				// next call parses it again.
				throw new IllegalStateException("settings_defaults.xml", ex);
			} catch (IOException ex) {
				throw new IllegalStateException("settings_defaults.xml", ex);
			} finally {
				parser.close();
			}
			// Cached only after the whole file has parsed.
			defaults = map;
		}
		return defaults;
	}
}
