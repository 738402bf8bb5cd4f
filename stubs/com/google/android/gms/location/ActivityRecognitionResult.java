// Stand-in for com.google.android.gms.location.ActivityRecognitionResult (Google Play services
// location): a detection as Google Play services puts it into the Intent of the PendingIntent
// given to requestActivityUpdates (extra EXTRA_ACTIVITY_RESULT). The stand-in has no sensors, so a
// result only exists when a caller (a test) makes one and puts it into an Intent under that key.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public class ActivityRecognitionResult implements Parcelable {
    public static final String EXTRA_ACTIVITY_RESULT = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";

    private final DetectedActivity mostProbableActivity;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time, long elapsedRealtimeMillis) {
        this.mostProbableActivity = mostProbableActivity;
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_ACTIVITY_RESULT);
    }

    /** The result in the Intent, or null when it holds none. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (!hasResult(intent)) {
            return null;
        }
        Object result = intent.getExtras().get(EXTRA_ACTIVITY_RESULT);
        return result instanceof ActivityRecognitionResult ? (ActivityRecognitionResult) result : null;
    }

    public DetectedActivity getMostProbableActivity() {
        return mostProbableActivity;
    }

    /** UTC time of the detection, in ms since the epoch. */
    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mostProbableActivity, flags);
        dest.writeLong(time);
        dest.writeLong(elapsedRealtimeMillis);
    }

    public static final Parcelable.Creator<ActivityRecognitionResult> CREATOR = new Parcelable.Creator<ActivityRecognitionResult>() {
        public ActivityRecognitionResult createFromParcel(Parcel in) {
            DetectedActivity activity = in.readParcelable(DetectedActivity.class.getClassLoader());
            return new ActivityRecognitionResult(activity, in.readLong(), in.readLong());
        }

        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };
}
