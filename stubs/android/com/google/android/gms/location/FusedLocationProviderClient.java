// Stand-in for Google Play services' FusedLocationProviderClient (com.google.android.gms.location).
// It fuses nothing itself: fixes are handed on from android.location.LocationManager (GPS and
// network providers, which Robolectric's ShadowLocationManager can feed) to the LocationCallback,
// on the Looper given with the request.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {

    private static final List<String> PROVIDERS =
            Arrays.asList(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);

    /** One registration per callback, whichever client made it, as with the real service. */
    private static final Map<LocationCallback, LocationListener> registrations = new HashMap<>();

    private final LocationManager locationManager;

    FusedLocationProviderClient(Context context) {
        this.locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
    }

    /** Fails with a SecurityException when location permission is missing. */
    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        try {
            Location newest = null;
            for (String provider : availableProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (newest == null
                        || location.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) {
                    newest = location;
                }
            }
            source.setResult(newest);
        } catch (SecurityException e) {
            source.setException(e);
        }
        return source.getTask();
    }

    /**
     * Registers the callback with LocationManager; a second request with the same callback replaces
     * the first. Each fix arrives as its own LocationResult.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (registrations) {
            unregister(callback);
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    // Always one fix per result, whereas the real client can batch several fixes
                    // into one LocationResult when a maximum wait time is set.
                    callback.onLocationResult(LocationResult.create(Collections.singletonList(location)));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            try {
                for (String provider : availableProviders()) {
                    // Only the fastest interval is passed on, as the minimum time, with no minimum
                    // distance. The interval, priority and maximum wait time are ignored, whereas
                    // the real client uses them to pace, power and batch its updates.
                    locationManager.requestLocationUpdates(
                            provider, request.getFastestInterval(), 0f, listener, looper);
                }
                registrations.put(callback, listener);
                // The task has already completed when returned, whereas the real client's task
                // completes asynchronously.
                source.setResult(null);
            } catch (SecurityException e) {
                locationManager.removeUpdates(listener);
                source.setException(e);
            }
        }
        return source.getTask();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (registrations) {
            unregister(callback);
        }
        source.setResult(null);
        return source.getTask();
    }

    private void unregister(LocationCallback callback) {
        LocationListener listener = registrations.remove(callback);
        if (listener != null) {
            locationManager.removeUpdates(listener);
        }
    }

    private List<String> availableProviders() {
        List<String> available = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (locationManager.getAllProviders().contains(provider)) {
                available.add(provider);
            }
        }
        return available;
    }
}
