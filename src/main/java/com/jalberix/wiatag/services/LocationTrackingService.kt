/*
 * Runs a foreground Android service that builds four location trackers plus a charger tracker and
 * starts one location tracker at a time, chosen by the operation mode stored in preferences.
 * Callers use the companion helpers to send START_SERVICE or STOP_SERVICE intents. On a start,
 * onStartCommand stops every tracker, shows the main notification, marks the service as meant to
 * run and starts the tracker for the configured mode. It then sends and logs an on event and
 * notifies observers. Returning START_REDELIVER_INTENT asks the system to redeliver the last
 * intent if the process is killed.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.PowerChargerTracker
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.trackers.CustomContinuousCollectionTracker
import com.jalberix.wiatag.trackers.CustomFlashesTracker
import com.jalberix.wiatag.trackers.LiteTracker
import com.jalberix.wiatag.trackers.StandardTracker
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import com.jalberix.wiatag.widgets.WidgetUtils
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LocationTrackingService : Hilt_LocationTrackingService() {

    companion object {
        const val STOP_CODE = "STOP_CODE"
        const val STOP_BY_SCHEDULE = "STOP_BY_SCHEDULE"
        const val RESTART_SERVICE = "restart_service"
        const val START_SERVICE = "start_service"
        const val STOP_SERVICE = "stop_service"
        const val START_CODE = "START_CODE"
        /**
         * Start reasons travel in the START_CODE extra. Only RESTART changes behaviour here, by
         * skipping the on event, but every code ends up in the S_ON log line.
         */
        const val START_BY_USER           = 1
        const val START_AFTER_IDLE        = 2
        const val START_AFTER_KILL        = 3
        const val START_AFTER_REBOOT      = 4
        const val START_BY_REMOTE_COMMAND = 5
        const val START_CHARGING_ON       = 6
        const val START_CHARGING_OFF      = 7
        const val START_BY_SCHEDULE       = 8
        const val RESTART                 = 9

        //Operation modes
        const val STANDARD_MODE = 0
        const val LITE_MODE = 1
        const val CUSTOM_MODE = 2

        const val LOCATION_DEFAULT = "location_default"
        const val LOCATION_BALANCED_POWER = "location_balanced_power"
        const val KEY_SEND_TIMEOUT = "key_send_timeout"
        const val ACTIVITY_DETECTED = "ACTIVITY_DETECTED"

        /**
         * Uses startForegroundService, so the START_SERVICE branch must call startForeground soon
         * after, which it does on every start.
         */
        fun start(context: Context, startCode: Int = START_BY_USER) {
            val startSrv = Intent(context, LocationTrackingService::class.java)
            startSrv.action = START_SERVICE
            startSrv.putExtra(START_CODE, startCode)
            ContextCompat.startForegroundService(context, startSrv)
        }

        fun reStart(context: Context) {
            val startSrv = Intent(context, LocationTrackingService::class.java)
            startSrv.action = START_SERVICE
            startSrv.putExtra(START_CODE, RESTART)
            ContextCompat.startForegroundService(context, startSrv)
        }

        /**
         * Uses plain startService because stopping needs no foreground promotion. With the default
         * empty code no notification appears; only STOP_BY_SCHEDULE shows the stop notification.
         */
        fun stop(context: Context, stopCode: String = "") {
            val startSrv = Intent(context, LocationTrackingService::class.java)
            startSrv.action = STOP_SERVICE
            startSrv.putExtra(STOP_CODE, stopCode)
            context.startService(startSrv)
        }
    }

    @Inject lateinit var eventObservable: EventObservable

    @ApplicationModule.SharedPreferencesSource
    @Inject lateinit var preferences: Preferences
    @Inject lateinit var wiaTagLogger: WiaTagLogger
    @Inject lateinit var serviceModel: LocationServiceModel
    private lateinit var standardTracker: StandardTracker
    private lateinit var liteTracker: LiteTracker
    private lateinit var customFlashesTracker: CustomFlashesTracker
    private lateinit var customContinuousTracker: CustomContinuousCollectionTracker
    private lateinit var powerChargerTracker: PowerChargerTracker


    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // The trackers are created once per service instance, so later start and stop commands
        // reuse the same objects.
        standardTracker = StandardTracker(application, preferences, wiaTagLogger)
        liteTracker = LiteTracker(application)
        customFlashesTracker = CustomFlashesTracker(application, preferences)
        customContinuousTracker = CustomContinuousCollectionTracker(application, preferences)
        powerChargerTracker = PowerChargerTracker(application)
        powerChargerTracker.start()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        intent?.let {
            when (intent.action) {
                START_SERVICE -> {
                    // Stopping everything first means a repeated start or a mode switch never
                    // leaves two trackers running at once.
                    stopAllTrackers()

                    NotificationsHelper(applicationContext).hideStopNotification()
                    // The notification goes up on every start, which keeps the
                    // startForegroundService contract; the notification id is 1.
                    startForeground(1, NotificationsHelper(applicationContext).createMainNotification())
                    preferences.setIsServiceShouldBeRunning(this,true)
                    val config = preferences.getConfig(this)
                    // A missing operation mode falls back to standard. A mode outside 0..2 matches
                    // no branch, so no tracker starts, although the notification and the running
                    // flag are still set.
                    when (config.operationMode?.mode ?: STANDARD_MODE) {
                        STANDARD_MODE -> {
                            startStandardTracking(false)
                        }
                        LITE_MODE -> {
                            startLiteTracking()
                        }
                        CUSTOM_MODE -> {
                            startCustomTracking(config)
                        }
                    }
                    // If the extra is missing, -1 is read, which is not RESTART, so the on event
                    // is still sent. Only reStart skips it.
                    if (intent.getIntExtra(START_CODE, -1) != RESTART) {
                        serviceModel.sendSONEvent(1)
                    }
                    logSONEvent(intent)
                    eventObservable.notify(Event.LOCATION_SERVICE_STARTED)
                }
                STOP_SERVICE -> {
                    stopTracking()
                    val stopCode = intent.getStringExtra(STOP_CODE)
                    if (stopCode == STOP_BY_SCHEDULE) {
                        NotificationsHelper(applicationContext).showStopNotification()
                    }
                }
            }
        }
        (applicationContext as MainApplication).restartBle()

        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, true))
        // A killed service is recreated with its last intent, so a START_SERVICE intent starts
        // tracking again.
        return START_REDELIVER_INTENT
    }

    private fun logSONEvent(intent: Intent) {
        val startCode = intent.getIntExtra(START_CODE, -1)
        wiaTagLogger.log("S_ON = 1($startCode)")
    }

    private fun startCustomTracking(config: Config) {
        // Both intervals are clamped to at least 1. A null or non-positive value becomes 1; for
        // example, a collection timeout of 0 becomes 1.
        var locationInterval = config.operationMode?.custom?.dataCollectionTimeout ?: 1L
        if (locationInterval < 1) locationInterval = 1L
        var sendInterval = config.operationMode?.custom?.dataSendingTimeout ?: 1L
        if (sendInterval < 1) sendInterval = 1L
        // Source 0 selects balanced power. Every other value, including null, selects default.
        val locationSource = when (config.operationMode?.custom?.locationSource) {
            0 -> LOCATION_BALANCED_POWER
            1 -> LOCATION_DEFAULT
            else -> LOCATION_DEFAULT
        }
        // This is the heartbeat timeout only when the heartbeat is enabled; otherwise it is null.
        val sendIfEmpty = (config.operationMode?.custom?.takeIf { it.heartbeatEnable }?.heartbeatTimeout)
        // For example, collection 120 with sending 300 uses the flashes tracker with flashForced
        // true. Collection 30 with sending 60 uses the continuous tracker, which never receives
        // flashForced.
        val flashForced = sendInterval > locationInterval
        if (locationInterval >= 60){
            customFlashesTracker.start(locationInterval, sendInterval, flashForced,  sendIfEmpty, locationSource)
        } else {
            customContinuousTracker.start(locationInterval, sendInterval, sendIfEmpty, locationSource)
        }
    }

    private fun startLiteTracking() {
        liteTracker.start()
        wiaTagLogger.log("tracking started. mode = 1, collection = ")
    }

    private fun startStandardTracking(powerConnected: Boolean) {
        standardTracker.start(powerConnected)
        wiaTagLogger.log("tracking started. mode = 0, collection = 8sec")
    }

    /**
     * All four trackers are stopped whichever one was started, so stop is called on trackers that
     * never ran.
     */
    private fun stopAllTrackers() {
        standardTracker.stop()
        liteTracker.stop()
        customContinuousTracker.stop()
        customFlashesTracker.stop()
    }

    /**
     * Trackers stop before the flag and last location are cleared. stopSelf then leads to
     * onDestroy, which calls stopAllTrackers again.
     */
    private fun stopTracking() {
        stopAllTrackers()
        preferences.setIsServiceShouldBeRunning(this,false)
        preferences.setLatestObtainedLocation(null)
        serviceModel.sendSONEvent(0)
        eventObservable.notify(Event.LOCATION_SERVICE_STOPPED)
        wiaTagLogger.log("tracking stopped")
        stopForeground(1)
        stopSelf()
    }

    /**
     * This releases the charger tracker started in onCreate, stops BLE and tells the widget that
     * the service is no longer running.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopAllTrackers()
        powerChargerTracker.stop()
        (applicationContext as MainApplication).stopBle()
        sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(applicationContext, false))
    }

}
