// Stand-in for com.google.android.gms.location.ActivityRecognitionClient (Google Play services
// location): keeps, for the whole process, which PendingIntents asked for activity updates and how
// often. The stand-in has no sensors and sends nothing to them.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ActivityRecognitionClient {
    /** Requested update intervals in ms, by the PendingIntent that receives the updates. */
    private static final Map<PendingIntent, Long> requests = new HashMap<PendingIntent, Long>();

    ActivityRecognitionClient(Context context) {
    }

    /** Asking again with an equal PendingIntent replaces the earlier request. */
    public void requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        // Returns nothing, where the library returns a Task that completes once the request is
        // registered.
        if (detectionIntervalMillis < 0) {
            throw new IllegalArgumentException("detection interval must be >= 0");
        }
        synchronized (requests) {
            requests.put(callbackIntent, detectionIntervalMillis);
        }
    }

    public void removeActivityUpdates(PendingIntent callbackIntent) {
        synchronized (requests) {
            requests.remove(callbackIntent);
        }
    }
}
