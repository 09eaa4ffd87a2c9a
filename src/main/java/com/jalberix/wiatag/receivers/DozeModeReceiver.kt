/*
 * setDozeAlarm and cancelDozeAlarm build their PendingIntent through the same getDozeAlarmIntent,
 * with request code 0 and the same action and class, so the cancel matches the alarm that was set,
 * and setting it again replaces that alarm instead of adding a second.
 */
package com.jalberix.wiatag.receivers

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Registered by AlarmsHelper while tracking runs. When the device enters doze, an alarm clock is
 * set that wakes WakeAfterDozeReceiver after DOZE_WAKE_INTERVAL_SEC; when it leaves doze, the
 * alarm is cancelled and tracking is woken at once.
 */
@AndroidEntryPoint
class DozeModeReceiver : Hilt_DozeModeReceiver() {

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        /**
         * The platform's doze-change broadcast action, written out as a string; intents with any
         * other action are ignored.
         */
        const val ACTION_DEVICE_IDLE_MODE_CHANGED = "android.os.action.DEVICE_IDLE_MODE_CHANGED"
        /**
         * 600 seconds; setDozeAlarm multiplies by 1000, so the alarm fires 600,000 ms after the
         * wall-clock time at which it is set.
         */
        const val DOZE_WAKE_INTERVAL_SEC = 10 * 60L
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action != ACTION_DEVICE_IDLE_MODE_CHANGED) return

        if (isDeviceIdle(context)) {
            wiaTagLogger.log("doze mode on")
            // In doze, with tracking not meant to run, no alarm is set.
            if (preferences.isServiceShouldBeRunning()) {
                setDozeAlarm(context)
            }
        } else {
            wiaTagLogger.log("doze mode off")
            cancelDozeAlarm(context)
            // Reaches only receivers registered with LocalBroadcastManager in this process, not
            // the explicit PendingIntent path that the alarm uses.
            LocalBroadcastManager.getInstance(context)
                .sendBroadcast(Intent(WakeAfterDozeReceiver.ACTION_START))
        }
    }

    fun setDozeAlarm(context: Context) {
        val alarmIntent = getDozeAlarmIntent(context)
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setAlarmClock(
            AlarmManager.AlarmClockInfo(System.currentTimeMillis() + DOZE_WAKE_INTERVAL_SEC * 1000, alarmIntent),
            alarmIntent
        )
    }

    fun cancelDozeAlarm(context: Context) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(getDozeAlarmIntent(context))
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private fun getDozeAlarmIntent(context: Context): PendingIntent {
        val intent = Intent().apply {
            action = WakeAfterDozeReceiver.ACTION_START
            setClass(context, WakeAfterDozeReceiver::class.java)
        }
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is given
        // there; older versions get no flags.
        return if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, intent, 0)
        }
    }

    /**
     * Below API 23 this is always false, so every doze-change broadcast takes the branch that
     * cancels the alarm and wakes tracking.
     */
    fun isDeviceIdle(context: Context): Boolean =
        Build.VERSION.SDK_INT >= 23 &&
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager).isDeviceIdleMode
}
