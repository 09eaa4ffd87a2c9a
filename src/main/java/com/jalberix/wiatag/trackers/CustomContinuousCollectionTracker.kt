/*
 * Continuous tracker that requests a location every second, keeps the fixes that pass the filter
 * in messagesList, and on a timer saves only the newest of them. The location callback fills the
 * list on the main thread, and collectingTimer drains it on its own thread under the list's lock.
 * When sendingTimer exists, it sends the saved backlog. If a heartbeat interval is given, activity
 * recognition pauses all tracking while the device is still and resumes it with the same intervals
 * once it moves.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import java.util.Timer
import java.util.TimerTask

class CustomContinuousCollectionTracker(
    application: Application,
    preferences: Preferences,
) : BaseTracker(application, preferences) {

    private var source: String? = null
    var recognitionTracker: RecognitionTracker
    var messagesList: MutableList<MessageEntity>
    private var collectingTimer: Timer? = null
    private var sendingTimer: Timer? = null

    init {
        recognitionTracker = RecognitionTracker(application.applicationContext)
        messagesList = mutableListOf()
    }

    /**
     * Both intervals are in seconds. requestInterval must be positive, because Timer rejects a
     * period of zero or less. This method creates the request and callback that the resume and
     * stop paths later reuse.
     */
    fun start(requestInterval: Long, sendInterval: Long, heartBeatInterval: Long?, source: String) {
        this.source = source
        locationsFilter.reset()
        (application as MainApplication).setDozeAndCheckerAlarms()
        // Only whether heartBeatInterval is non-null matters here: it decides whether still-mode
        // detection is set up at all.
        heartBeatInterval?.let { _ ->
            recognitionTracker.start(object : RecognitionTracker.ActivityListener {
                override fun onStartStillMode() {
                    pauseTracking()
                    (application as MainApplication).startHeartBeatMode()
                }

                override fun onStopStillMode() {
                    resumeTracking(requestInterval, sendInterval)
                    (application as MainApplication).cancelHeartBeatMode()
                }
            })
        }
        startTracking(requestInterval, sendInterval)
    }

    /**
     * Reuses the request and callback built by startTracking instead of creating new ones, then
     * restarts both timers.
     */
    private fun resumeTracking(requestInterval: Long, sendInterval: Long) {
        acquireWakeLock()
        startLocationUpdates()
        startTimers(requestInterval, sendInterval)
    }

    /**
     * Stops the timers, location updates and wake lock in the reverse of the order resumeTracking
     * starts them.
     */
    private fun pauseTracking() {
        stopTimers()
        removeLocationUpdates()
        releaseWakeLock()
    }

    private fun startTracking(requestInterval: Long, sendInterval: Long) {
        acquireWakeLock()
        initLocationCallback()
        initLocationRequest()
        startLocationUpdates()
        startTimers(requestInterval, sendInterval)
    }

    private fun startTimers(requestInterval: Long, sendInterval: Long) {
        // Runs once immediately and then every requestInterval seconds on the timer's own thread.
        // The first run usually finds the list empty and only logs.
        collectingTimer = Timer().apply {
            schedule(object : TimerTask() {
                override fun run() {
                    synchronized(messagesList) {
                        if (messagesList.isNotEmpty()) {
                            // Only the newest location collected during the interval is stored
                            if (sendInterval <= requestInterval) {
                                // When sending is at least as frequent as collecting, each kept
                                // fix is saved and sent at once. For example, request 10 s and
                                // send 5 s sends one fix every 10 s.
                                messagesList.maxByOrNull { it.time!! }?.let {
                                    serviceModel.saveAndSendLocations(listOf(it))
                                }
                            } else {
                                // Otherwise the fix is only saved, and sendingTimer sends the
                                // backlog. For example, request 10 s and send 60 s saves one fix
                                // every 10 s and sends about six per minute.
                                messagesList.maxByOrNull { it.time!! }?.let {
                                    serviceModel.saveLocations(listOf(it))
                                }
                            }

                            // messagesList is filled on the main thread and read here on the timer
                            // thread while holding its lock.
                            messagesList.clear()
                        } else {
                            wiaTagLogger.log("messages list is empty")
                        }
                    }
                }
            }, 0, requestInterval * 1000L)
        }

        // This timer is created only when sending is less frequent than collecting, which matches
        // the saveLocations branch above.
        if (sendInterval > requestInterval) {
            sendingTimer = Timer().apply {
                schedule(object : TimerTask() {
                    override fun run() {
                        serviceModel.sendLocations()
                    }
                }, 0, sendInterval * 1000L)
            }
        }
    }

    /**
     * The base stop releases the wake lock and removes location updates; the timers are cancelled
     * afterwards.
     */
    override fun stop() {
        super.stop()
        stopTimers()
    }

    /**
     * A cancelled Timer cannot be scheduled again, so the fields are cleared and startTimers
     * always builds new Timer objects.
     */
    private fun stopTimers() {
        sendingTimer?.cancel()
        sendingTimer = null

        collectingTimer?.let {
            it.cancel()
        }
        collectingTimer = null
    }

    private fun initLocationRequest() {
        locationRequest = LocationRequest.create().apply {
            // One-second updates with maxWaitTime equal to the interval, so fixes arrive without
            // batching. The collecting timer, not this request, decides how often a fix is kept.
            interval = 1 * 1000
            maxWaitTime = 1 * 1000
            fastestInterval = 1 * 1000
            // Any source other than the exact string location_balanced_power gets high accuracy.
            priority = if (source == "location_balanced_power")
                LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
            else
                LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun initLocationCallback() {
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult) {
                // A result may carry several fixes, and each is handled in order. An entity is
                // built for every fix, but only those the filter accepts are stored, saved as the
                // latest location and logged.
                for (location in locationResult.locations) {
                    val messageEntity = createLocationMessageEntity(location)

                    if (locationsFilter.isNextLocationMatchesFilter(location)) {
                        synchronized(messagesList) { messagesList.add(messageEntity) }
                        preferences.setLatestObtainedLocation(location)
                        wiaTagLogger.log("location passed filter  = $messageEntity")
                    }
                }
            }
        }
    }
}
