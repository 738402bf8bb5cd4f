// Stand-in for com.flurry.android.FlurryAgent (Flurry Analytics): keeps the session (api key, open
// starts, user id) and counts the events of the session in memory; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {
    private static String apiKey;
    private static int openStarts;
    private static String userId;
    private static int sessionEvents;

    private FlurryAgent() {
    }

    /** Starts (or joins, when another activity already started one) the session of apiKey. */
    public static synchronized void onStartSession(Context context, String apiKey) {
        if (context == null) {
            throw new NullPointerException("Null context");
        }
        if (apiKey == null || apiKey.length() == 0) {
            throw new IllegalArgumentException("Api key not specified");
        }
        if (openStarts == 0) {
            FlurryAgent.apiKey = apiKey;
            sessionEvents = 0;
        }
        openStarts++;
    }

    /** Ends the session once every start has been matched by an end. */
    public static synchronized void onEndSession(Context context) {
        if (openStarts == 0) {
            return;
        }
        openStarts--;
        if (openStarts == 0) {
            Log.d("FlurryAgent", "session of " + apiKey + " for user " + userId + " ended after " + sessionEvents + " events (not sent)");
        }
    }

    public static synchronized void setUserId(String userId) {
        FlurryAgent.userId = userId;
    }

    /** Counts the event in the open session; outside a session it is dropped, as Flurry does. */
    public static synchronized void logEvent(String eventId) {
        if (openStarts > 0 && eventId != null) {
            sessionEvents++;
        }
    }
}
