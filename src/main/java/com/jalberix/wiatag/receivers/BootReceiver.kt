/*
 * super.onReceive injects preferences and scheduleManager, so it runs first; any action other than
 * ACTION_BOOT_COMPLETED is ignored.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Alarms do not survive a reboot: the schedule is armed again, and tracking that was on before
 * the reboot is started again.
 */
@AndroidEntryPoint
class BootReceiver : Hilt_BootReceiver() {

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var scheduleManager: ScheduleManager

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) return

        // Re-armed on every boot, whether or not credentials are stored.
        scheduleManager.setScheduleAlarms()
        // Tracking starts again only when credentials are stored and the should-be-running flag is
        // set; otherwise the boot leaves it off.
        if (preferences.getCredentials() != null && preferences.isServiceShouldBeRunning()) {
            LocationTrackingService.start(context, LocationTrackingService.START_AFTER_REBOOT)
        }
    }
}
