/*
 * Applies a configuration received as a string extra in a foreground service. The companion passes
 * the string to startForegroundService under KEY_CONFIG_EXTRA. onStartCommand merges the string
 * into the saved config, unions crossed schedule intervals, saves the result, re-arms the schedule
 * alarms and publishes SETTINGS_UPDATE. It then restarts tracking where needed, sends the config
 * back in a main-dispatcher coroutine, and stops only after that send returns.
 */
package com.jalberix.wiatag.services

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.ScheduleManager
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.unionCrossedScheduleIntervals
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class UpdateConfigService : Hilt_UpdateConfigService() {

    @Inject
    lateinit var sendConfigUseCase: SendConfigUseCase
    @Inject
    lateinit var eventObservable: EventObservable
    @Inject
    lateinit var scheduleManager: ScheduleManager
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger
    @Inject
    lateinit var preferences: Preferences
    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    var scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // This call is required because the companion launches the service with
        // startForegroundService.
        startForeground(6, notificationsHelper.createUpdateConfigNotification())

        val gson = Gson()

        // updateFromString gets the raw extra, the currently saved config, and a callback that
        // logs its messages. If it throws, the service stops at once and config is null, so
        // nothing below runs.
        val config: Config? = try {
            Config.updateFromString(intent?.getStringExtra(KEY_CONFIG_EXTRA), preferences.getConfig(this), {
                wiaTagLogger.log(it)
            })
        } catch (e: Exception) {
            e.printStackTrace()
            e.message?.let { wiaTagLogger.log(it) }
            stopForeground(STOP_FOREGROUND_REMOVE)
            stopSelf()
            null
        }

        if (config != null) {
            // Crossed intervals are merged before the config is saved, so both the stored schedule
            // and the alarms set from it use the merged intervals. A null schedule skips this
            // step.
            config.schedule?.schedules = unionCrossedScheduleIntervals(config.schedule?.schedules)
            printIntervalsDebug(config)
            wiaTagLogger.log("saving new received config ")
            preferences.setConfig(this, config)
            wiaTagLogger.log("config saved = ${gson.toJson(config)}")
            scheduleManager.setScheduleAlarms()
            eventObservable.notify(Event.SETTINGS_UPDATE)
            // A tracking service that is already running is started again with the remote-command
            // reason once the new config is saved. Being inside a schedule window also starts it,
            // with the schedule reason.
            if (isServiceRunning(this, LocationTrackingService::class.java)) {
                LocationTrackingService.start(this, LocationTrackingService.START_BY_REMOTE_COMMAND)
            }
            if (scheduleManager.isNowInSchedule(this)) {
                LocationTrackingService.start(this, LocationTrackingService.START_BY_SCHEDULE)
            }
            scope.launch {
                wiaTagLogger.log("sending config back after updating")
                sendConfigUseCase()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
            }
        }
        return START_REDELIVER_INTENT
    }

    private fun printIntervalsDebug(config: Config) {}

    companion object {

        const val KEY_CONFIG_EXTRA = "key_config_extra"

        fun updateConfig(context: Context, config: String?) {
            val intent = Intent(context, UpdateConfigService::class.java)
            intent.putExtra(KEY_CONFIG_EXTRA, config)
            ContextCompat.startForegroundService(context, intent)
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
