/*
 * Tracks location continuously, with no timers, and saves and sends each delivered batch at once.
 * start builds the callback and request, starts updates, sets the application's alarms and
 * registers activity recognition. While the device is still, updates and the wake lock are dropped
 * and heartbeat mode runs; movement restarts updates with the request built at start. Each fix is
 * stamped with the configured status and filtered, and the survivors of a batch go to serviceModel
 * in one call.
 */
package com.jalberix.wiatag.trackers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Application
import android.util.Log
import androidx.annotation.RequiresPermission
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.BatteryHelper
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger

class StandardTracker(
    application: Application,
    preferences: Preferences,
    val logger: WiaTagLogger
) : BaseTracker(application, preferences) {

    var recognitionTracker: RecognitionTracker = RecognitionTracker(application.applicationContext)

    @SuppressLint("MissingPermission")
    fun start(isCharging: Boolean) {
        super.start()
        // Updates start before recognition is registered, so tracking begins before any activity
        // is reported.
        startTracking()
        val mainApplication = (application as MainApplication)
        mainApplication.setDozeAndCheckerAlarms()
        recognitionTracker.start(object : RecognitionTracker.ActivityListener {
            @SuppressLint("MissingPermission")
            override fun onStartStillMode() {
                // Pausing only removes updates and the wake lock; the callback and request stay in
                // place for resumeTracking.
                pauseTracking()
                mainApplication.startHeartBeatMode()
                logger.log("HEARTBEAT START")
            }

            @SuppressLint("MissingPermission")
            override fun onStopStillMode() {
                resumeTracking()
                mainApplication.cancelHeartBeatMode()
                logger.log("HEARTBEAT STOP")
            }
        })
    }

    override fun stop() {
        super.stop()
        // Unlike a pause, stop also unregisters activity recognition and cancels the alarms and
        // heartbeat mode.
        recognitionTracker.stop()
        val mainApplication = (application as MainApplication)
        mainApplication.cancelAlarms()
        mainApplication.cancelHeartBeatMode()
    }

    @RequiresPermission(
        allOf = [Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION]
    )
    private fun startTracking() {
        initLocationCallback()
        // On a charger with at least 15% battery the interval is 4 s, otherwise 8000 ms.
        initLocationRequest(STANDARD_INTERVAL_MILLIS, isOnChargingMode())
        startLocationUpdates()
    }

    private fun resumeTracking() {
        // Reuses the request built by startTracking, so charging is not re-checked on resume: a
        // device unplugged while still keeps the 4 s interval.
        acquireWakeLock()
        startLocationUpdates()
    }

    private fun pauseTracking() {
        removeLocationUpdates()
        releaseWakeLock()
    }

    private fun isOnChargingMode(): Boolean {
        val charging = BatteryHelper(application.applicationContext).isCharging
        val batteryLevel = deviceDataProvider.getBatteryLevel()
        // Both conditions must hold and 15 is inclusive: charging at 15% gives true, while
        // charging at 14% or unplugged at 90% gives false.
        return charging && batteryLevel >= 15
    }


    /**
     * requestInterval 4 seconds on charging mode
     */
    private fun initLocationRequest(requestInterval: Long, isOnChargingMode: Boolean) {
        val interval = if (isOnChargingMode) 4000L else requestInterval
        val request = LocationRequest.create().apply {
            // Interval, max wait and fastest interval are equal, so fixes arrive one at a time at
            // that rate rather than in batches.
            setInterval(interval)
            setMaxWaitTime(interval)
            setFastestInterval(interval)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        locationRequest = request
    }

    private fun initLocationCallback() {
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                val filteredMessages = mutableListOf<MessageEntity>()
                for (location in result.locations) {
                    val message = createLocationMessageEntity(location)
                    // Read for each location, so a change mid-batch applies to later fixes; when
                    // null, the status fields stay as createLocationMessageEntity set them.
                    val statusConfig = preferences.getStatusToSendConfig()
                    statusConfig?.let {
                        message.status = statusConfig.first
                        message.statusId = statusConfig.second
                    }
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        filteredMessages.add(message)
                        preferences.setLatestObtainedLocation(location)
                        wiaTagLogger.log("location passed filter  = $message")
                        Log.d("------", "location received: $location")
                    }
                }
                // Called once per batch even when no fix passed the filter, in which case the list
                // is empty.
                serviceModel.saveAndSendLocations(filteredMessages)

            }
        }
        this.locationCallback = locationCallback
    }

    companion object {
        const val STANDARD_INTERVAL_MILLIS = 8000L
        /**
         * 10 * 60 = 600 seconds, i.e. ten minutes.
         */
        const val STANDARD_HEARTBEAT_INTERVAL_SECONDS = 10 * 60L
    }
}
