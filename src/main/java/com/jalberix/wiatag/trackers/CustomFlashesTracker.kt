/*
 * Collects location fixes in short bursts on a repeating schedule and keeps only the newest
 * filtered fix from each burst. A periodic collecting timer opens a burst that requests fixes
 * every 500 ms, and a one-shot countdown closes it 20 seconds later by removing updates and saving
 * that fix. With the timer option the fix is only stored and a separate periodic timer uploads
 * stored locations; without it the fix is saved and sent at once. When a heartbeat interval is
 * given, activity recognition pauses everything while the device is still and restarts the timers
 * when it moves.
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
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import java.util.Timer
import java.util.TimerTask

class CustomFlashesTracker(
    application: Application,
    preferences: Preferences
) : BaseTracker(application, preferences) {

    /**
     * Periodic timer whose tick opens a collecting burst; replaced on each start or resume and set
     * to null by stopCollectingTimer.
     */
    private var collectingTimer: Timer? = null
    /**
     * One-shot timer that ends the current burst; set to null both when it fires and when tracking
     * pauses or stops.
     */
    private var collectingCountdownTimer: Timer? = null
    private var sendingTimer: Timer? = null
    /**
     * Read by initLocationRequest to pick the request priority, so it must be set before the first
     * collecting tick.
     */
    private var source: String? = null
    /**
     * Filled by the location callback during a burst and read when the countdown fires; a new list
     * is assigned each time a burst starts.
     */
    private var messagesList = mutableListOf<MessageEntity>()
    private var TAG = "CustomFlashesTracker"
    var recognitionTracker: RecognitionTracker = RecognitionTracker(application.applicationContext)

    @SuppressLint("MissingPermission")
    fun start(
        collectingIntervalSeconds: Long,
        sendInterval: Long,
        withTimer: Boolean,
        heartbeatIntervalSeconds: Long?,
        locationSource: String
    ) {
        Log.i(TAG, "start()")
        // Set before startCollectingTimer because its first tick runs with no delay and builds the
        // request from this value.
        this.source = locationSource
        locationsFilter.reset()
        val mainApplication = (application as MainApplication)
        mainApplication.setDozeAndCheckerAlarms()

        // Only whether this value is null matters here: a non-null value turns on still-mode
        // detection, and its number is not read in this class.
        heartbeatIntervalSeconds?.let {
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    // pauseTracking cancels every timer, so no burst or upload runs while the
                    // device is still.
                    pauseTracking()
                    mainApplication.startHeartBeatMode()
                }

                override fun onStopStillMode() {
                    // Restarts with the same flag and intervals captured from this start call.
                    resumeTracking(withTimer, collectingIntervalSeconds, sendInterval)
                    mainApplication.cancelHeartBeatMode()
                }
            })
        }

        // With withTimer false no sending timer exists, and each burst sends its own fix when its
        // countdown ends.
        startCollectingTimer(collectingIntervalSeconds, withTimer)
        if (withTimer) {
            startSendingTimer(sendInterval)
        }
    }

    private fun resumeTracking(
        withSendingTimer: Boolean,
        collectingIntervalSeconds: Long,
        sendIntervalSeconds: Long
    ) {
        Log.i(TAG, "resumeTracking()")
        startCollectingTimer(collectingIntervalSeconds, withSendingTimer)
        acquireWakeLock()
        if (withSendingTimer) {
            startSendingTimer(sendIntervalSeconds)
        }
    }

    private fun pauseTracking() {
        Log.i(TAG, "pauseTracking()")
        // Updates are removed and the countdown cancelled before it fires, so a burst cut short
        // here saves nothing; its fixes sit in messagesList until the next burst replaces the
        // list.
        removeLocationUpdates()
        stopCollectingCountdownTimer()
        stopCollectingTimer()
        stopSendingTimer()
        releaseWakeLock()
    }

    private fun startCollectingTimer(collectingIntervalSeconds: Long, withSendingTimer: Boolean) {
        Log.i(TAG, "startCollectingTimer")
        val collectingTimerTask: TimerTask = object : TimerTask() {
            @RequiresPermission(
                allOf = [Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION]
            )
            override fun run() {
                // initLocationCallback and initLocationRequest store into the locationCallback and
                // locationRequest fields, so both must run before startLocationUpdates.
                acquireWakeLock()
                initLocationCallback()
                // Interval, fastest interval and max wait are all 500 ms, so fixes arrive singly
                // about twice a second; a 20 s burst yields at most about 40 before filtering.
                initLocationRequest(500)
                startLocationUpdates()
                startCollectingCountdownTimer(withSendingTimer)
            }
        }

        collectingTimer = Timer()
        // Delay 0 starts the first burst at once; the period is in milliseconds, e.g. 60 s gives a
        // burst every 60000 ms. A zero interval makes Timer.schedule throw, since the period must
        // be positive.
        collectingTimer!!.schedule(collectingTimerTask, 0L, 1000 * collectingIntervalSeconds)
    }

    private fun startCollectingCountdownTimer(withSendingTimer: Boolean) {
        Log.i(TAG, "startCollectingCountdownTimer")
        val countdownTimerTask: TimerTask = object : TimerTask() {
            override fun run() {
                // The timer is one-shot, so it is cancelled from its own task to free its thread,
                // and updates stop before the list is read.
                stopCollectingCountdownTimer()
                removeLocationUpdates()
                if (withSendingTimer) {
                    // Only stored here; uploading is left to the sending timer.
                    saveBestLocation()
                } else {
                    saveAndSendBestLocation()
                }
            }
        }
        // collect locations for 20 seconds, then keep the latest one
        collectingCountdownTimer = Timer()
        collectingCountdownTimer!!.schedule(countdownTimerTask, 5 * 4000L)
    }

    private fun saveBestLocation() {
        Log.i(TAG, "saveBestLocation")
        if (messagesList.isNotEmpty()) {
            // Best means largest time: with fixes at 100, 160 and 130 the one at 160 is saved. The
            // non-empty check makes the result non-null; a fix with a null time throws.
            val bestMessage = messagesList.maxByOrNull { it.time!! }
            serviceModel.saveLocations(listOf(bestMessage!!))
        }
    }

    private fun saveAndSendBestLocation() {
        Log.i(TAG, "saveAndSendBestLocation")
        if (messagesList.isNotEmpty()) {
            // Same choice as saveBestLocation, but saved and sent in one call because no sending
            // timer runs.
            val bestMessage = messagesList.maxByOrNull { it.time!! }
            serviceModel.saveAndSendLocations(listOf(bestMessage!!))
        }
    }

    private fun stopCollectingCountdownTimer() {
        Log.i(TAG, "stopCountdownTimer")
        collectingCountdownTimer?.cancel()
        collectingCountdownTimer = null
    }

    /**
     * The base stop runs first, then all three timers are cancelled; each stop helper accepts an
     * already null timer.
     */
    override fun stop() {
        super.stop()
        Log.i(TAG, "stop()")
        stopCollectingCountdownTimer()
        stopCollectingTimer()
        stopSendingTimer()
    }

    private fun startSendingTimer(sendIntervalSeconds: Long) {
        Log.i(TAG, "startSendingTimer, sendInterval = $sendIntervalSeconds")
        val sendingTimerTask: TimerTask = object : TimerTask() {
            override fun run() {
                Log.i(TAG, "sendLocations")
                serviceModel.sendLocations()
            }
        }
        sendingTimer = Timer()
        // Delay 0 sends stored locations at once, then every sendIntervalSeconds; e.g. 300 gives a
        // period of 300000 ms.
        sendingTimer!!.schedule(sendingTimerTask, 0L, 1000 * sendIntervalSeconds)
    }

    private fun stopSendingTimer() {
        Log.i(TAG, "stopSendingTimer")
        sendingTimer?.cancel()
        sendingTimer = null
    }

    private fun stopCollectingTimer() {
        Log.i(TAG, "stopCollectingTimer")
        collectingTimer?.cancel()
        collectingTimer = null
    }

    private fun initLocationRequest(requestInterval: Long) {
        Log.i(TAG, "initLocationRequest")

        val request = LocationRequest.create().apply {
            interval = requestInterval
            maxWaitTime = requestInterval
            fastestInterval = requestInterval
            // Only the exact value location_balanced_power selects balanced power; any other
            // value, including null, gets high accuracy.
            priority = if (source == "location_balanced_power") {
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            } else {
                LocationRequest.PRIORITY_HIGH_ACCURACY
            }

        }
        locationRequest = request
    }

    private fun initLocationCallback() {
        Log.i(TAG, "initLocationCallback()")
        // The list is replaced once per collecting cycle, so fixes from every batch before the
        // countdown ends can be saved.
        messagesList = mutableListOf()
        val locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                for (location in result.locations) {
                    val message = createLocationMessageEntity(location)
                    // An entity is built for every fix, but only fixes passing the filter are kept
                    // and recorded as the latest obtained location.
                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        messagesList.add(message)
                        preferences.setLatestObtainedLocation(location)
                        wiaTagLogger.log("location passed filter  = $message")
                        Log.i(TAG, "location received: $location")
                    }
                }
            }
        }
        this.locationCallback = locationCallback
    }


}
