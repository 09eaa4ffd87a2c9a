/*
 * Starts the process-wide machinery once, in onCreate: it counts started activities, registers the
 * server message listener and the battery receiver, and arms the schedule alarms, plus the doze
 * and checker alarms when tracking should run. The other methods are switches that other code
 * calls. restartBle and stopBle pair a BLE scan with bleCheck on the main looper, and both scan
 * results and bleCheck go through setBleStatus, which sends only changes.
 */
package com.jalberix.wiatag

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.PacketListener
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.receivers.BatteryLevelReceiver
import com.jalberix.wiatag.services.SendBleService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.HiltAndroidApp
import java.util.Locale
import javax.inject.Inject

/**
 * The application: it owns the alarms that the trackers switch on and off (doze and service
 * checker, heartbeat, lite mode), the BLE beacon scan, and the kit's listener for server commands.
 */
@HiltAndroidApp
class MainApplication : Hilt_MainApplication() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var wiaTagRepository: WiaTagRepository

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var eventObservable: EventObservable

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var scheduleManager: ScheduleManager

    @ApplicationModule.SharedPreferencesSource
    @Inject
    lateinit var preferences: Preferences

    /**
     * The flag lives in memory only: after a process restart it is false again, and onCreate arms
     * the alarms anew when tracking should run.
     */
    private var dozeAndCheckerAlarmsSet = false

    private val bleHandler = Handler(Looper.getMainLooper())
    private var bleScanCallback: ScanCallback? = null
    private var bleLastSeenTime = 0L

    /**
     * Marks the beacon as absent once it has not been seen for BLE_LOST_TIMEOUT_MS, and runs again
     * every BLE_CHECK_INTERVAL_MS while the scan is on.
     */
    private val bleCheck = object : Runnable {
        override fun run() {
            // For example, with the beacon last seen at 0 s, a check at 50 s changes nothing; at
            // 80 s the 60 s timeout has passed and the beacon is reported absent.
            if (System.currentTimeMillis() - bleLastSeenTime > BLE_LOST_TIMEOUT_MS) {
                setBleStatus(BLE_STATUS_NOT_FOUND)
            }
            // The check reposts itself every time, so only removeCallbacks in stopBle ends the
            // loop.
            bleHandler.postDelayed(this, BLE_CHECK_INTERVAL_MS)
        }
    }

    companion object {
        private const val BLE_CHECK_INTERVAL_MS = 30 * 1000L
        private const val BLE_LOST_TIMEOUT_MS = 60 * 1000L
        private const val BLE_STATUS_NOT_FOUND = 0
        private const val BLE_STATUS_FOUND = 1

        lateinit var mainApplication: MainApplication

        private var startedActivities = 0

        /**
         * True while at least one activity of the app is started (visible).
         */
        fun isAppInForeground(): Boolean = startedActivities > 0
    }

    override fun onCreate() {
        // super.onCreate injects the @Inject fields, so no lateinit field may be read before this
        // call.
        super.onCreate()
        // Static access works only from here on; before this, reading mainApplication throws.
        mainApplication = this

        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                startedActivities++
            }

            override fun onActivityStopped(activity: Activity) {
                // The guard keeps the count at zero or above if a stop arrives without its start.
                if (startedActivities > 0) startedActivities--
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })

        wiaTagRepository.migrateIfNeeded()

        // Commands and chat messages from the server (TCP or push) reach PacketListener
        WiaTagKitSource.getInstance(this).registerMessageListener(
            PacketListener(this, wiaTagLogger, eventObservable, alarmsHelper, preferences)
        )

        // ACTION_BATTERY_CHANGED reaches only receivers registered in code, and because it is
        // sticky, its current value arrives at once.
        registerReceiver(BatteryLevelReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))

        // ScheduleReceiver arms the next start or stop of the weekly schedule
        scheduleManager.setScheduleAlarms()
        // The service checker restarts tracking that should be running but was killed
        if (preferences.isServiceShouldBeRunning()) {
            setDozeAndCheckerAlarms()
        }
    }

    fun setDozeAndCheckerAlarms() {
        // Repeated calls arm the alarms once, until cancelAlarms resets the flag.
        if (dozeAndCheckerAlarmsSet) return
        dozeAndCheckerAlarmsSet = true
        alarmsHelper.setAlarms()
    }

    fun cancelAlarms() {
        dozeAndCheckerAlarmsSet = false
        alarmsHelper.cancelAlarms()
    }

    /**
     * Heartbeat mode: the first heartbeat goes out at once and then on its own alarm, and the
     * checker looks every 10 minutes whether the device has moved.
     */
    fun startHeartBeatMode() {
        wiaTagLogger.log("heartbeat mode started")
        alarmsHelper.setHeartBeatAlarmFirstTime()
        alarmsHelper.setHeartBeatCheckerAlarm()
    }

    fun cancelHeartBeatMode() {
        // Both alarms started by startHeartBeatMode are cancelled.
        alarmsHelper.cancelHeartBeatAlarm()
        alarmsHelper.cancelHeartBeatCheckerAlarm()
    }

    fun stopLiteMode() {
        alarmsHelper.cancelLiteModeAlarm()
    }

    /**
     * Restarts the beacon scan with the stored beacon id.
     */
    fun restartBle() {
        restartBle(preferences.getBleUUID())
    }

    /**
     * Scans for the beacon whose address, without ':' and lower-cased, equals id. An empty id
     * only stops the scan.
     */
    fun restartBle(id: String) {
        // Stopping first keeps at most one scan callback and one pending bleCheck.
        stopBle()
        if (id.isEmpty()) return

        // With no Bluetooth service, adapter or scanner (the scanner is null while Bluetooth is
        // off), the scan stays stopped and the status is unchanged.
        val scanner = (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
            ?.adapter?.bluetoothLeScanner ?: return
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                // For example, address AA:BB:CC:01:02:03 becomes aabbcc010203, which must equal id
                // as stored.
                val address = result.device?.address?.replace(":", "")?.lowercase(Locale.getDefault())
                if (address == id) {
                    bleLastSeenTime = System.currentTimeMillis()
                    setBleStatus(BLE_STATUS_FOUND)
                }
            }
        }
        try {
            // startScan may throw, e.g. without scan permission; then no callback is stored and no
            // check is posted.
            scanner.startScan(callback)
            bleScanCallback = callback
            // With 0 here, a beacon not seen by the first check, 30 s in, is reported absent at
            // that point.
            bleLastSeenTime = 0L
            bleHandler.postDelayed(bleCheck, BLE_CHECK_INTERVAL_MS)
            wiaTagLogger.log("ble scan started: id = $id")
        } catch (e: Exception) {
            wiaTagLogger.log("ble scan not started: ${e.message}")
        }
    }

    fun stopBle() {
        // The check is removed even when no scan runs, so none keeps firing.
        bleHandler.removeCallbacks(bleCheck)
        val callback = bleScanCallback ?: return
        // The callback is cleared before stopScan, so a failed stop still leaves the state as
        // stopped.
        bleScanCallback = null
        try {
            (getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager)
                ?.adapter?.bluetoothLeScanner?.stopScan(callback)
        } catch (e: Exception) {
            wiaTagLogger.log("ble scan not stopped: ${e.message}")
        }
    }

    /**
     * Stores the beacon status that the trackers put into each message, and sends it to the
     * server when it changes.
     */
    private fun setBleStatus(status: Int) {
        // Scan results report FOUND repeatedly; this check makes only a change get stored and
        // sent.
        if (preferences.getBleStatusToSend() == status) return
        preferences.setBleStatusToSend(status)
        SendBleService.sendBeaconState(this)
    }
}
