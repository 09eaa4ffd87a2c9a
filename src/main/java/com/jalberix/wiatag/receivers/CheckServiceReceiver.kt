/*
 * The stored flag saying that tracking should run is compared with whether LocationTrackingService
 * is actually running, and the service is started only when the flag is set but the service is
 * absent; a service running without the flag is left alone.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Service checker, run every minute by the AlarmsHelper alarm: tracking that should be running
 * but is not (the system killed it) is started again.
 */
@AndroidEntryPoint
class CheckServiceReceiver : Hilt_CheckServiceReceiver() {

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        /**
         * Must match the action of the intent the alarm sends, since any other action returns at
         * once.
         */
        const val ACTION_CHECK_SERVICE = "action_check_service"
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != ACTION_CHECK_SERVICE) return

        if (preferences.isServiceShouldBeRunning() &&
            !isServiceRunning(context, LocationTrackingService::class.java)
        ) {
            // Written before the restart, so the log keeps a line for each recovery even if the
            // start then fails.
            wiaTagLogger.log("service checker: tracking is not running, restarting it")
            LocationTrackingService.start(context, LocationTrackingService.START_AFTER_KILL)
        }
    }
}
