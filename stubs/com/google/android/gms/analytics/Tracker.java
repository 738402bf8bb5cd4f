// Stand-in for com.google.android.gms.analytics.Tracker (Google Analytics): keeps the tracker's
// fields and merges them into every hit; the hit is only written to the log at verbose level,
// nothing is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public final class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<String, String>();

    Tracker(GoogleAnalytics analytics, String name) {
        this.analytics = analytics;
        fields.put("&tid", name);
    }

    /** Sets a field sent with every later hit, e.g. "&uid"; null removes it. */
    public void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public void setScreenName(String screenName) {
        set("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        if (analytics.getLogger().getLogLevel() <= 0) {
            Log.v("GAv4", "Dry run, hit not sent: " + hit);
        }
    }
}
