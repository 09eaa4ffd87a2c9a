/*
 * Streams device locations to observers while at least one of them is active. On activation it
 * emits the cached last fix, then subscribes to fused location updates on the current thread's
 * looper, and it unsubscribes once no observer remains active.
 */
package com.jalberix.wiatag.presentation.providers

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.os.Looper
import androidx.lifecycle.LiveData
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class LocationLiveData(context: Context) : LiveData<Location>() {


    companion object {
        /**
         * Shared by every instance: updates are requested about every 5000 ms, and fixes arriving
         * as often as every 2500 ms are accepted.
         */
        val locationRequest = LocationRequest.create().apply {
            interval = 5000
            fastestInterval = 2500
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private var fusedLocationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            // Each fix in a batch is set in turn, so active observers receive all of them in order
            // and the last one stays held.
            for (location in locationResult.locations) {
                value = location
            }
        }
    }

    override fun onInactive() {
        super.onInactive()
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    override fun onActive() {
        super.onActive()
        // The cached last fix is shown at once so observers need not wait for the first update; it
        // is skipped when absent or older than the fix already held.
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            val current = value
            if (location != null && (current == null || location.time > current.time)) {
                value = location
            }
        }
        startLocationUpdates()
    }

    /**
     * No permission check happens here, so location permission must be granted before any observer
     * becomes active.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Callbacks run on the looper of the thread that called onActive, which lets them assign
        // value directly; the !! throws on a thread without a looper.
        fusedLocationClient.requestLocationUpdates(
            locationRequest, locationCallback, Looper.myLooper()!!
        )
    }
}
