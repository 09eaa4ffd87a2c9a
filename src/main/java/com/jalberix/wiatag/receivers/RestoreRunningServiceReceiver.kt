/*
 * Restarts LocationTrackingService with START_AFTER_KILL when three checks all pass; the intent's
 * action and extras are never read, so any intent delivered here triggers the check.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Sent explicitly (on a push message, on a location provider change): tracking that should be
 * running for a logged-in unit but is not is started again.
 */
@AndroidEntryPoint
class RestoreRunningServiceReceiver : Hilt_RestoreRunningServiceReceiver() {

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        // Runs injection first, so preferences is set before the checks below read it.
        super.onReceive(context, intent)

        // All three must hold: stored credentials, the saved wish to track, and no instance
        // already running; the last test stops a second start while tracking runs.
        if (preferences.getCredentials() != null &&
            preferences.isServiceShouldBeRunning() &&
            !isServiceRunning(context, LocationTrackingService::class.java)
        ) {
            LocationTrackingService.start(context, LocationTrackingService.START_AFTER_KILL)
        }
    }
}
