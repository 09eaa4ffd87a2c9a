// Stand-in for Google Play services' DetectedActivity (com.google.android.gms.location): one
// activity the user may be doing, with a confidence from 0 to 100.
package com.google.android.gms.location;

import android.os.Parcel;
import android.os.Parcelable;

public class DetectedActivity implements Parcelable {

    /**
     * Only STILL is defined here; the library also defines IN_VEHICLE, ON_FOOT, WALKING and the
     * other types.
     */
    public static final int STILL = 3;

    private final int type;
    private final int confidence;

    public DetectedActivity(int type, int confidence) {
        this.type = type;
        this.confidence = confidence;
    }

    public int getType() {
        return type;
    }

    public int getConfidence() {
        return confidence;
    }

    @Override
    public String toString() {
        return "DetectedActivity [type=" + type + ", confidence=" + confidence + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(confidence);
    }

    public static final Creator<DetectedActivity> CREATOR = new Creator<DetectedActivity>() {
        @Override
        public DetectedActivity createFromParcel(Parcel source) {
            return new DetectedActivity(source.readInt(), source.readInt());
        }

        @Override
        public DetectedActivity[] newArray(int size) {
            return new DetectedActivity[size];
        }
    };
}
