/*
 * Schedules and cancels the app's broadcast alarms: a repeating one-minute service check, plus
 * one-shot heartbeat, heartbeat-checker, lite-mode and stop-after-duration alarms, along with a
 * receiver for doze-state changes. Each alarm is a PendingIntent aimed explicitly at its receiver
 * class. The setAlarmClock-based alarms fire once, so a cycle continues only when something calls
 * the set method again, as HeartBeatCheckerReceiver does after each run. Each set method first
 * cancels or replaces the previous PendingIntent and registers the receiver with
 * LocalBroadcastManager, then arms the alarm. The cancel methods undo both steps and discard
 * exceptions from unregistering. setAlarms and cancelAlarms pair the service-check alarm with the
 * doze receivers.
 */
package com.jalberix.wiatag.receivers

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class AlarmsHelper(val context: Context) {
    /**
     * Public and mutable: registerReceivers registers whichever instance is held here for
     * idle-mode changes, and cancelAlarms calls cancelDozeAlarm on that same instance.
     */
    var dozeModeReceiver: DozeModeReceiver = DozeModeReceiver()
    var wakeAfterDozeReceiver: WakeAfterDozeReceiver = WakeAfterDozeReceiver()
    private val checkServiceReceiver = CheckServiceReceiver()
    private val heartBeatReceiver = HeartBeatReceiver()
    private val heartBeatCheckerReceiver = HeartBeatCheckerReceiver()

    private val liteModeReceiver = LiteModeReceiver()

    /**
     * Every PendingIntent in this class uses request code 0, and they stay distinct because each
     * Intent has its own action and target class. API 31+ requires a mutability flag, so that
     * branch passes one, while older versions pass 0. This one is built once and shared by
     * setCheckServiceAlarm and cancelCheckServiceAlarm.
     */
    @SuppressLint("UnspecifiedImmutableFlag")
    private var checkServiceAlarmIntent = if (Build.VERSION.SDK_INT >= 31) PendingIntent.getBroadcast(
        context, 0, Intent().apply {
            action = "action_check_service"
            setClass(context, CheckServiceReceiver::class.java)
        }, PendingIntent.FLAG_IMMUTABLE)
    else PendingIntent.getBroadcast(context, 0, Intent().apply {
        action = "action_check_service"
        setClass(context, CheckServiceReceiver::class.java)
    }, 0)
    /**
     * Stays null until the first setHeartBeatAlarm call. In cancelHeartBeatAlarm, the !! on a null
     * value throws inside the try and is discarded.
     */
    private var heartBeatAlarmIntent: PendingIntent? = null
    private var heartBeatCheckerAlarmIntent: PendingIntent? = null
    /**
     * Created eagerly so that cancelling works before any set call. It is rebuilt after each
     * cancel, because a PendingIntent that has had cancel() called on it cannot be scheduled
     * again.
     */
    private var stopServiceByCommandDurationAlarmIntent = getStopServiceByCommandDurationPendingIntent()
    private var liteModeAlarmIntent: PendingIntent? = null

    private val stopServiceByCommandDurationReceiver = StopServiceByCommandDurationReceiver()

    /**
     * Built once and reused. cancelLiteModeAlarm cancels only the alarm and leaves this
     * PendingIntent valid, so setLiteModeAlarm can arm it again.
     */
    init {
        liteModeAlarmIntent = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getBroadcast(context,
                0,
                Intent().apply {
                    action = "action_start_lite_mode"
                    setClass(context, LiteModeReceiver::class.java)
                },
                PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(
                context, 0, Intent().apply {
                action = "action_start_lite_mode"
                setClass(context, LiteModeReceiver::class.java)
            }, 0)
        }
    }

    /**
     * The final cancel() invalidates the PendingIntent object itself, which is why
     * setStopServiceByCommandDurationAlarm builds a new one right after calling this.
     */
    fun cancelStopServiceByCommandDurationAlarm() {
        try {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(stopServiceByCommandDurationReceiver)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                stopServiceByCommandDurationAlarmIntent
            )
        } catch (e: Exception) {

        }
        stopServiceByCommandDurationAlarmIntent.cancel()
    }

    /**
     * Arms a one-shot alarm durationSeconds from now; for example, 3600 fires one hour later.
     * Cancelling first means a second call replaces the earlier deadline instead of keeping it.
     */
    fun setStopServiceByCommandDurationAlarm(durationSeconds: Long) {
        cancelStopServiceByCommandDurationAlarm()
        stopServiceByCommandDurationAlarmIntent = getStopServiceByCommandDurationPendingIntent()
        LocalBroadcastManager.getInstance(context).registerReceiver(
            stopServiceByCommandDurationReceiver,  IntentFilter("action_stop_service_by_command_duration"))
        setAlarm(context, durationSeconds, stopServiceByCommandDurationAlarmIntent)
    }

    private fun getStopServiceByCommandDurationPendingIntent(): PendingIntent {
        return if (Build.VERSION.SDK_INT >= 31) PendingIntent.getBroadcast(context, 0,
                Intent().apply {
                    action = "action_stop_service_by_command_duration"
                    setClass(context, StopServiceByCommandDurationReceiver::class.java)
                }, PendingIntent.FLAG_MUTABLE) else {
            PendingIntent.getBroadcast(context, 0, Intent().apply {
                action = "action_stop_service_by_command_duration"
                setClass(context, StopServiceByCommandDurationReceiver::class.java)
            }, 0)
        }
    }

    /**
     * Only setAlarms calls this. The doze receiver goes through Context.registerReceiver because
     * DEVICE_IDLE_MODE_CHANGED is a system broadcast that LocalBroadcastManager does not deliver,
     * and that action exists only from API 23, hence the version check.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(wakeAfterDozeReceiver,
                IntentFilter("action_start"))
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(checkServiceReceiver,
                IntentFilter("action_check_service"))
        if (Build.VERSION.SDK_INT >= 23) {
            context.registerReceiver(dozeModeReceiver,
                IntentFilter("android.os.action.DEVICE_IDLE_MODE_CHANGED"))
        }
    }

    /**
     * The first heartbeat fires 2 seconds after this call.
     */
    fun setHeartBeatAlarmFirstTime() {
        setHeartBeatAlarm(2L)
    }

    /**
     * Cancels the previous heartbeat PendingIntent, builds a fresh one, registers the local
     * receiver and arms a one-shot alarm intervalSec seconds out. A continuing heartbeat depends
     * on this being called again for each beat.
     */
    fun setHeartBeatAlarm(intervalSec: Long) {
        heartBeatAlarmIntent?.cancel()
        heartBeatAlarmIntent = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getBroadcast(context,
                0,
                Intent().apply {
                    action = "action_send_heartbeat"
                    setClass(context, HeartBeatReceiver::class.java)
                },
                PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(
                context, 0, Intent().apply {
                action = "action_send_heartbeat"
                setClass(context, HeartBeatReceiver::class.java)
            }, 0)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(
            heartBeatReceiver, IntentFilter("action_send_heartbeat"))
        setAlarm(context, intervalSec, heartBeatAlarmIntent)
    }

    // intervalSec = in seconds
    private fun setAlarm(context: Context, intervalSec: Long, intent: PendingIntent?) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setAlarmClock(
            AlarmManager.AlarmClockInfo(System.currentTimeMillis() + intervalSec * 1000, intent),
            intent!!
        )
    }

    /**
     * The interval is always CHECKER_INTERVAL_SEC, which is 600 seconds, so the check fires 10
     * minutes after each call. HeartBeatCheckerReceiver calls this at the end of every run to keep
     * the chain going.
     */
    fun setHeartBeatCheckerAlarm() {
        heartBeatCheckerAlarmIntent?.cancel()
        heartBeatCheckerAlarmIntent = if (Build.VERSION.SDK_INT >= 31) {
            PendingIntent.getBroadcast(context,
                0,
                Intent().apply {
                    action = HeartBeatCheckerReceiver.ACTION_CHECK_HEARTBEAT
                    setClass(context, HeartBeatCheckerReceiver::class.java)
                },
                PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getBroadcast(
                context, 0, Intent().apply {
                action = HeartBeatCheckerReceiver.ACTION_CHECK_HEARTBEAT
                setClass(context, HeartBeatCheckerReceiver::class.java)
            }, 0)
        }
        LocalBroadcastManager.getInstance(context).registerReceiver(
            heartBeatCheckerReceiver,
            IntentFilter(HeartBeatCheckerReceiver.ACTION_CHECK_HEARTBEAT))
        setAlarm(context, HeartBeatCheckerReceiver.CHECKER_INTERVAL_SEC.toLong(), heartBeatCheckerAlarmIntent)
    }

    /**
     * The receiver is unregistered before the alarm cancel. If heartBeatAlarmIntent is still null,
     * the !! throws after unregistering and the exception is discarded.
     */
    fun cancelHeartBeatAlarm() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(heartBeatReceiver)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                heartBeatAlarmIntent!!)
        } catch (e: Exception) {

        }
    }

    fun cancelHeartBeatCheckerAlarm() {
        try {
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(heartBeatCheckerReceiver)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
                heartBeatCheckerAlarmIntent!!)
        } catch (e: Exception) {

        }
    }

    /**
     * The service check first fires 2000 ms after this call and then repeats every 60000 ms using
     * RTC_WAKEUP. cancelAlarms is the counterpart that undoes it.
     */
    fun setAlarms() {
        registerReceivers()
        setCheckServiceAlarm(context)
    }

    /**
     * Alarms are cancelled first, outside the try. Only the three unregister calls are guarded,
     * and any exception they raise is discarded.
     */
    fun cancelAlarms() {
        dozeModeReceiver.cancelDozeAlarm(context)
        cancelCheckServiceAlarm(context)
        try {
            context.unregisterReceiver(dozeModeReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(wakeAfterDozeReceiver)
            LocalBroadcastManager.getInstance(context).unregisterReceiver(checkServiceReceiver)
        } catch (e: Exception) {

        }
    }

    // 1 min - check service alarm
    @SuppressLint("UnspecifiedImmutableFlag")
    private fun setCheckServiceAlarm(context: Context) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 2000, (1000 * 60).toLong(), checkServiceAlarmIntent)
    }

    private fun cancelCheckServiceAlarm(context: Context) {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(checkServiceAlarmIntent)
    }

    /**
     * Fires once, 180 seconds (3 minutes) after the call. Running cancelLiteModeAlarm first means
     * a repeat call restarts the 3-minute countdown.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP) fun setLiteModeAlarm() {
        cancelLiteModeAlarm()
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(liteModeReceiver, IntentFilter("action_start_lite_mode"))
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).setAlarmClock(
            AlarmManager.AlarmClockInfo(
                System.currentTimeMillis() + 180 * 1000,
                liteModeAlarmIntent), liteModeAlarmIntent!!)
    }

    /**
     * liteModeAlarmIntent is assigned in init, so the !! here has a value. Only the unregister
     * step is guarded.
     */
    fun cancelLiteModeAlarm() {
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(
            liteModeAlarmIntent!!)
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(liteModeReceiver)
        } catch (e: Exception) {

        }
    }

}
