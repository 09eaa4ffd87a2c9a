/*
 * Runs lite mode through alarms rather than location requests: start arms the lite-mode alarm and
 * registers activity recognition. When the device becomes still, lite mode is stopped through the
 * application and heartbeat mode starts; on movement the alarm is re-armed and heartbeat mode
 * cancelled.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.RecognitionTracker
import com.jalberix.wiatag.receivers.AlarmsHelper
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class LiteTracker(val application: Application) {

    var recognitionTracker: RecognitionTracker = RecognitionTracker(application.applicationContext)
    /**
     * Fetched through a Hilt entry point because this class has no injected constructor.
     */
    private val alarmsHelper =
        EntryPointAccessors.fromApplication(
            application.applicationContext,
            LiteTrackerEntryPoint::class.java
        ).alarmsHelper()

    fun start() {
        recognitionTracker.start(object : RecognitionTracker.ActivityListener {
            override fun onStartStillMode() {
                stop()
                val mainApplication = (application as MainApplication)
                mainApplication.startHeartBeatMode()
            }

            override fun onStopStillMode() {
                alarmsHelper.setLiteModeAlarm()
                val mainApplication = (application as MainApplication)
                mainApplication.cancelHeartBeatMode()
            }
        })
        // Armed immediately, so lite mode runs before recognition reports any activity.
        alarmsHelper.setLiteModeAlarm()
    }

    fun stop() {
        (application as MainApplication).stopLiteMode()
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface LiteTrackerEntryPoint {
        fun alarmsHelper(): AlarmsHelper
    }
}
