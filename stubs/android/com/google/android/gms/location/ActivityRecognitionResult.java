// Stand-in for Google Play services' ActivityRecognitionResult (com.google.android.gms.location):
// the activities detected at one time, carried to the app in the extras of its PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ActivityRecognitionResult implements Parcelable {

    static final String EXTRA_RESULT = "com.google.android.gms.location.ActivityRecognitionResult";

    private final List<DetectedActivity> probableActivities;
    private final long time;
    private final long elapsedRealtimeMillis;

    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time, long elapsedRealtimeMillis) {
        // Accepts an empty list and any times, whereas the library's constructor rejects an empty
        // list and non-positive times.
        this.probableActivities = Collections.unmodifiableList(new ArrayList<>(probableActivities));
        this.time = time;
        this.elapsedRealtimeMillis = elapsedRealtimeMillis;
    }

    /** The result an intent carries, or null when it carries none. */
    public static ActivityRecognitionResult extractResult(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_RESULT)) {
            return null;
        }
        intent.setExtrasClassLoader(ActivityRecognitionResult.class.getClassLoader());
        return intent.getParcelableExtra(EXTRA_RESULT);
    }

    public List<DetectedActivity> getProbableActivities() {
        return probableActivities;
    }

    @Override
    public String toString() {
        return "ActivityRecognitionResult [probableActivities=" + probableActivities + ", timeMillis="
                + time + ", elapsedRealtimeMillis=" + elapsedRealtimeMillis + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(probableActivities);
        dest.writeLong(time);
        dest.writeLong(elapsedRealtimeMillis);
    }

    public static final Creator<ActivityRecognitionResult> CREATOR = new Creator<ActivityRecognitionResult>() {
        @Override
        public ActivityRecognitionResult createFromParcel(Parcel source) {
            List<DetectedActivity> activities = source.createTypedArrayList(DetectedActivity.CREATOR);
            return new ActivityRecognitionResult(activities, source.readLong(), source.readLong());
        }

        @Override
        public ActivityRecognitionResult[] newArray(int size) {
            return new ActivityRecognitionResult[size];
        }
    };
}
