/*
 * The injected fields are filled only inside super.onReceive, so that call comes before anything
 * reads analytics or preferences; the level is then bucketed and compared with the value kept in
 * Preferences.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Registered by MainApplication for ACTION_BATTERY_CHANGED. The battery level goes to analytics
 * each time it reaches another BATTERY_LOG_STEP step; the last level posted is kept in the
 * preferences, so a level is posted once.
 */
@AndroidEntryPoint
class BatteryLevelReceiver : Hilt_BatteryLevelReceiver() {

    @Inject
    lateinit var analytics: Analytics

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    companion object {
        const val BATTERY_LOG_STEP = 10
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != Intent.ACTION_BATTERY_CHANGED) return

        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Missing extras arrive as -1, and a zero scale would divide by zero, so both end the call
        // with nothing stored.
        if (level < 0 || scale <= 0) return

        val percent = level * 100 / scale
        // Example: level 57 of scale 100 gives 57, stored as 50; level 3 of scale 4 gives 75,
        // stored as 70. Drops post too: after 50, a reading of 49 posts 40.
        val loggedLevel = percent / BATTERY_LOG_STEP * BATTERY_LOG_STEP
        if (loggedLevel != preferences.getLoggedBatteryLevel()) {
            preferences.setLoggedBatteryLevel(loggedLevel)
            analytics.postEvent("battery_level", "battery_level", loggedLevel)
        }
    }
}
