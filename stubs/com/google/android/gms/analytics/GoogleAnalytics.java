// Stand-in for com.google.android.gms.analytics.GoogleAnalytics (Google Analytics): one instance per
// process that makes trackers; the stand-in sends no hit anywhere.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;
    private final Logger logger = new Logger();

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public Logger getLogger() {
        return logger;
    }

    /** A tracker named after the tracker configuration resource (an XML file in res/xml). */
    public Tracker newTracker(int configResId) {
        // The XML is not read: its entry name serves as tracking id, where the library takes
        // ga_trackingId from the file.
        return new Tracker(this, context.getResources().getResourceEntryName(configResId));
    }
}
