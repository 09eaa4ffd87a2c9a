/*
 * Obtains a single device location on request, either by reusing the last fix saved in preferences
 * or by briefly running fused location updates. getCurrentLocation picks the path. startTracking
 * registers a callback that piles fixes into the shared locations list and starts a countdown
 * timer that polls that list. The timer either picks the most accurate fix, saves it and calls the
 * listener, or on timeout reports what it has. release then clears the list, stops the timer and
 * unregisters the callback.
 */
package com.jalberix.wiatag.services

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.CountDownTimer
import android.os.Looper
import android.util.Log

import androidx.core.app.ActivityCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.prefs.Preferences

import javax.inject.Inject

class CurrentLocationGetter @Inject constructor(
    val application: Application,
    private val context: Context,
    private val preferences: Preferences,
) {
	
	private val fusedLocationClient: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)
	private var locationCallback: LocationCallback? = null
	private var locationRequest: LocationRequest? = null
	private var timer: CountDownTimer? = null
	/**
	 * Fixes collected during the current lookup: appended by the location callback and read by the
	 * timer until release clears them.
	 */
	val locations = mutableListOf<Location>()
	/**
	 * Listener of the lookup in progress, possibly a chain of several callers' listeners joined by
	 * getCurrentLocation.
	 */
	private var locationObtainedListener: ((location: Location?) -> Unit)? = null
	
	fun getCurrentLocation(
		listener: (location: Location?) -> Unit,
		freshestLocationNeeded: Boolean = false,
	) {
		// A lookup still running keeps its listener: the new one is called after it, with the same fix.
		val runningListener = locationObtainedListener.takeIf { locationCallback != null }
		if (runningListener != null) {
			this.locationObtainedListener = { location -> runningListener(location); listener(location) }
			return
		}
		this.locationObtainedListener = listener
		val latestObtainedLocationEntity = preferences.getLatestObtainedLocation()
		// Without a saved entity this Location keeps time 0, so the age check below always starts
		// tracking.
		val latestObtainedLocation = Location("").apply {
			if (latestObtainedLocationEntity != null) {
				time = latestObtainedLocationEntity.time!!
				longitude = latestObtainedLocationEntity.longitude!!
				latitude = latestObtainedLocationEntity.latitude!!
				altitude = latestObtainedLocationEntity.altitude!!
				speed = latestObtainedLocationEntity.speed!!
				accuracy = latestObtainedLocationEntity.horizontalAccuracy!!
				bearing = latestObtainedLocationEntity.bearing?.toFloat()!!
			}
		}
		// A stored location younger than 5 seconds is reused unless a fresh one is requested
		if (freshestLocationNeeded || System.currentTimeMillis() - latestObtainedLocation.time > 5000) {
			startTracking()
		} else {
			locationObtainedListener?.invoke(latestObtainedLocation)
		}
	}
	
	private fun startTracking() {
		// A non-null callback means updates are already running.
		if (locationCallback != null) return
		// The callback and request must exist before startLocationUpdates, which registers only
		// when both are set.
		initLocationCallback()
		initLocationRequest()
		startLocationUpdates()
		startTimer()
	}
	
	private fun initLocationCallback() {
		locationCallback = object : LocationCallback() {
			override fun onLocationResult(locationResult: LocationResult) {
				Log.d("hryap", ".onLocationResult: $locationResult")
				Log.d("hryap", ".onLocationResult: ${locationResult.locations}")
				// Batches are only collected here; choosing and reporting a fix is left to the
				// timer's checks.
				locations.addAll(locationResult.locations)
			}
		}
	}
	
	private fun removeLocationUpdates() {
		locationCallback?.let {
			fusedLocationClient.removeLocationUpdates(it)
			locationCallback = null
		}
	}
	
	private fun startTimer() {
		// Runs for at most 10 seconds, checking the collected fixes every 250 ms.
		timer = object : CountDownTimer(10000, 250) {
			override fun onTick(millisUntilFinished: Long) {
				Log.d(
					"CurrentLocationGetter",
					"CurrentLocationGetter.onTick: locations.size = ${locations.size} millisUntilFinished=$millisUntilFinished"
				)
				// Finish early once enough fixes arrived, or after 3 seconds if there is at least one
				if (locations.size > 2 || millisUntilFinished <= 7000 && locations.isNotEmpty()) {
					takeBestLocationAndFinish()
				}
			}
			
			override fun onFinish() {
				Log.d("CurrentLocationGetter", "CurrentLocationGetter.onFinish: ")
				// On timeout the fix with the smallest time is passed, or null when none arrived;
				// unlike the early path, nothing is saved to preferences.
				locationObtainedListener?.invoke(locations.minByOrNull { location -> location.time })
				release()
			}
		}.start()
	}
	
	private fun takeBestLocationAndFinish() {
		Log.d("CurrentLocationGetter", "CurrentLocationGetter.takeBestLocationAndFinish: ")
		// Accuracy is the estimated radius in metres, so the smallest wins: with fixes of 12 m and
		// 30 m the 12 m one is chosen and stored for reuse by later calls.
		val bestLocation = locations.minByOrNull { location -> location.accuracy }
		bestLocation?.let { preferences.setLatestObtainedLocation(it) }
		locationObtainedListener?.invoke(locations.minByOrNull { location -> location.accuracy })
		// Unregistering the callback here means a later getCurrentLocation no longer sees a
		// running lookup and starts its own.
		release()
	}
	
	private fun cancelTimer() {
		timer?.cancel()
		timer = null
	}
	
	private fun initLocationRequest() {
		locationRequest = LocationRequest.create().apply {
			// Asks for high-accuracy fixes about every 200 ms and accepts them as often as every
			// 10 ms.
			interval = 200
			maxWaitTime = 10
			fastestInterval = 10
			priority = LocationRequest.PRIORITY_HIGH_ACCURACY
		}
	}
	
	@SuppressLint("MissingPermission")
	private fun startLocationUpdates() {
		// Without fine location permission the listener gets null at once and no updates are
		// requested.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			locationObtainedListener?.invoke(null)
			return
		} else {
			locationRequest?.let {
				locationCallback?.let { callback ->
					fusedLocationClient.requestLocationUpdates(
						it,
						callback,
						Looper.getMainLooper()
					)
				}
			}
		}
		cancelTimer()
	}
	
	fun release() {
		// The list must be emptied so the next lookup's checks count only its own fixes.
		locations.clear()
		cancelTimer()
		removeLocationUpdates()
	}
}
