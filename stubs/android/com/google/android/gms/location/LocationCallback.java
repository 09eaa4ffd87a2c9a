// Stand-in for Google Play services' LocationCallback (com.google.android.gms.location): receives
// the fixes that FusedLocationProviderClient hands on.
package com.google.android.gms.location;

public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
