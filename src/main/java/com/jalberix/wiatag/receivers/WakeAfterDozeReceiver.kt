/*
 * Acts only on ACTION_START and only when tracking is meant to run: it logs, starts
 * LocationTrackingService with START_AFTER_IDLE, then asks a DozeModeReceiver whether the device
 * is idle and, if so, has it set the doze alarm, so the wake repeats while idle lasts.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Wakes tracking after doze (the doze alarm, or DozeModeReceiver when doze ends): location
 * updates stop in doze, so tracking that should be running is started again. While the device
 * is still idle, the next doze alarm is set.
 */
@AndroidEntryPoint
class WakeAfterDozeReceiver : Hilt_WakeAfterDozeReceiver() {

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        const val ACTION_START = "action_start"
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // Any other action returns before preferences is read or the service is started.
        if (intent.action != ACTION_START) return
        if (!preferences.isServiceShouldBeRunning()) return

        wiaTagLogger.log("wake after doze: restarting tracking")
        LocationTrackingService.start(context, LocationTrackingService.START_AFTER_IDLE)

        // Built here with a plain constructor rather than delivered by the platform, so its
        // onReceive and the injection there are not run; only isDeviceIdle and setDozeAlarm are
        // used.
        val dozeModeReceiver = DozeModeReceiver()
        if (dozeModeReceiver.isDeviceIdle(context)) {
            dozeModeReceiver.setDozeAlarm(context)
        }
    }
}
