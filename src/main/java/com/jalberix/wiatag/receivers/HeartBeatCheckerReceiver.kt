/*
 * Every 10 minutes, compares a fresh location fix with the latest location saved in Preferences
 * and restarts tracking when the device has moved more than 300 metres. The alarm that triggers it
 * is one-shot, so onReceive rearms it through AlarmsHelper on each run. Dependencies are injected
 * by Hilt, whose generated base class injects in onReceive, so super.onReceive must run before any
 * injected field is used.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.Location
import android.util.Log
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.services.CurrentLocationGetter
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class HeartBeatCheckerReceiver : Hilt_HeartBeatCheckerReceiver() {
    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        val savedMsg = preferences.getLatestObtainedLocation()
        // With no saved message, the Location keeps its defaults at latitude and longitude 0,0, so
        // any fix more than 300 m from there restarts tracking. Bearing is converted to Float
        // before being unwrapped.
        val savedLocation = Location("").apply {
            if (savedMsg != null) {
                time = savedMsg.time!!
                longitude = savedMsg.longitude!!
                latitude = savedMsg.latitude!!
                altitude = savedMsg.altitude!!
                speed = savedMsg.speed!!
                accuracy = savedMsg.horizontalAccuracy!!
                bearing = savedMsg.bearing?.toFloat()!!
            }
        }

        // A null fix gives a distance of 0, so a missing location never restarts tracking.
        currentLocationGetter.getCurrentLocation({ newLocation ->
            val distance = newLocation?.distanceTo(savedLocation) ?: 0f

            wiaTagLogger.log("Heartbeat Checker: newLocation = $newLocation")
            wiaTagLogger.log("Heartbeat Checker: distance between current and latest location = $distance")

            Log.i("HeartBeatCheckerReceive", "Heartbeat Checker: savedLocation = $savedLocation")
            Log.i("HeartBeatCheckerReceive", "Heartbeat Checker: newLocation = $newLocation")
            Log.i("HeartBeatCheckerReceive", "Heartbeat Checker: distance between current and latest location = $distance")

            with(distance) {
                // Example: a new fix 450 m from the saved one gives 450 > 300, so heartbeat mode
                // is cancelled and the service starts with START_AFTER_KILL. A distance of exactly
                // 300 m does not trigger this.
                if (this > CHECKER_DISTANCE_METERS) {
                    // we are moving so restart tracking in any case (if heartbeat is enabled or not)
                    wiaTagLogger.log("Heartbeat Checker: distance is more than 300, so restart tracking")
                    Log.i("HeartBeatCheckerReceive", "Heartbeat Checker: distance is more than 300, so restart tracking")
                    MainApplication.mainApplication.cancelHeartBeatMode()
                    LocationTrackingService.start(context, LocationTrackingService.START_AFTER_KILL)
                }
            }
        }, true)

        // Runs right after the location request is issued, whatever the callback later finds, so
        // checks keep coming every 10 minutes even when no restart happens.
        alarmsHelper.setHeartBeatCheckerAlarm()
    }

    companion object {
        /**
         * AlarmsHelper uses this as both the alarm Intent action and the local broadcast filter.
         */
        const val ACTION_CHECK_HEARTBEAT = "ACTION_CHECK_HEARTBEAT"
        const val CHECKER_INTERVAL_SEC = 60 * 10 // every 10 min
        const val CHECKER_DISTANCE_METERS = 300f // we are assuming that we are not moving if difference between previous location and current less than 300 meters
    }
}
