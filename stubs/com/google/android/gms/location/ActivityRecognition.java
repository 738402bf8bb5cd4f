// Stand-in for com.google.android.gms.location.ActivityRecognition (Google Play services location):
// gives the activity recognition client.
package com.google.android.gms.location;

import android.content.Context;

public final class ActivityRecognition {
    private ActivityRecognition() {
    }

    public static ActivityRecognitionClient getClient(Context context) {
        return new ActivityRecognitionClient(context);
    }
}
