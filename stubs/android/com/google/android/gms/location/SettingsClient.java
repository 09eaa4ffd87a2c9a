// Stand-in for Google Play services' SettingsClient (com.google.android.gms.location). The check
// succeeds when LocationManager has the GPS or the network provider enabled, unless a test has set
// the answer with setLocationSettingsSatisfied; a failure is resolved by the system's location
// settings screen.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {

    /** Status code of a failure the user can resolve. */
    private static final int RESOLUTION_REQUIRED = 6;

    private static Boolean satisfied = null;

    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the answer of every later check; null goes back to asking LocationManager. */
    public static void setLocationSettingsSatisfied(Boolean answer) {
        satisfied = answer;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        Boolean answer = satisfied;
        if (answer == null) {
            LocationManager locationManager =
                    (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            answer = request.getLocationRequests().isEmpty()
                    || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        if (answer) {
            source.setResult(new LocationSettingsResponse());
        } else {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            PendingIntent resolution = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            source.setException(new ResolvableApiException(RESOLUTION_REQUIRED,
                    "Location settings are not satisfied", resolution));
        }
        return source.getTask();
    }
}
