package com.jalberix.wiatag.receivers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.scheduleIsTurnedOn
import dagger.hilt.android.AndroidEntryPoint
import java.util.Calendar
import javax.inject.Inject

@AndroidEntryPoint
class ScheduleReceiver: Hilt_ScheduleReceiver() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        const val ACTION_SCHEDULE_START = "action_schedule_start"
        const val ACTION_SCHEDULE_STOP = "action_schedule_stop"
        const val ACTION_SET_NEXT_ALARM = "action_set_next_alarm"

        /**
         * Builds the given weekday and time in the week of currentTimeCalendar. If that moment is
         * already past and isMoveToNextWeek is set, it moves forward one week, so the result is
         * never before now in that case.
         */
        fun initScheduleCalendar(currentTimeCalendar: Calendar, dayOfWeek: Int, hour: Int, minute: Int, isMoveToNextWeek: Boolean): Calendar {
            val calendar = Calendar.getInstance()
            calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek)
            calendar.set(Calendar.HOUR_OF_DAY, hour)
            calendar.set(Calendar.MINUTE, minute)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            // WEEK_OF_MONTH is set after the day and time so the date lands in the current week;
            // the day and time fields keep their values.
            calendar.set(Calendar.WEEK_OF_MONTH, currentTimeCalendar.get(Calendar.WEEK_OF_MONTH))
            if (calendar.before(currentTimeCalendar) && isMoveToNextWeek) {
                calendar.add(Calendar.WEEK_OF_MONTH, 1)
            }
            return calendar
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        // Right at the mentioned time, the service will start or finish
        if (scheduleIsTurnedOn(preferences, context)) {
            val intentAction = intent.action
            if (intentAction != null) {
                when(intentAction) {
                    ACTION_SCHEDULE_START -> {
                        LocationTrackingService.start(context, LocationTrackingService.START_BY_SCHEDULE)
                    }
                    ACTION_SCHEDULE_STOP -> {
                        // If a command interval is still running, its own stop alarm ends the
                        // service, so the schedule stop is skipped here.
                        if (!serviceWillBeStoppedByCommandInterval()) {
                            LocationTrackingService.stop(context, "STOP_BY_SCHEDULE")
                        }
                    }
                }
            }
        }

        // After the service has started or finished, we will set the next alarm for a certain time
        setNextAlarm(context, intent)
    }

    // If there is a command interval, which has not passed yet, at the time when scheduled service must be stopped,
    // we shouldn't stop the service by the schedule, because the service will be stopped because of the command interval
    private fun serviceWillBeStoppedByCommandInterval() : Boolean {
        return System.currentTimeMillis() < preferences.getTimeToStopByCommandInterval()
    }

    private fun setNextAlarm(context: Context, intent: Intent) {
        val schedule = preferences.getConfig(context).schedule
        val currentTimeCalendar = Calendar.getInstance()
        val nextTimeToEnableAndIsStartAction = getNextScheduleTriggerTime(schedule, currentTimeCalendar)
        val nextTimeToEnable = nextTimeToEnableAndIsStartAction.first
        val isStartAction = nextTimeToEnableAndIsStartAction.second
        val systemService = context.getSystemService(Context.ALARM_SERVICE)
        val alarmManager = (systemService as AlarmManager)
        // The same intent is reused with its action rewritten, so the next firing tells this
        // receiver whether to start or stop.
        intent.action = if (isStartAction) ACTION_SCHEDULE_START else ACTION_SCHEDULE_STOP
        val alarmIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Request code 0 with the same component means each call replaces the single pending
            // schedule alarm.
            PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getBroadcast(context, 0, intent, 0)
        }
        // Cancels any earlier alarm first, so turning the schedule off or emptying it leaves no
        // alarm set.
        stopSchedule(alarmManager, alarmIntent)
        val otherActionIntent = Intent(intent).setAction(if (isStartAction) ACTION_SCHEDULE_STOP else ACTION_SCHEDULE_START)
        stopSchedule(alarmManager, PendingIntent.getBroadcast(context, 0, otherActionIntent, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_IMMUTABLE else 0))
        if (schedule?.scheduleIsOn == true && nextTimeToEnable > 0L) {
            // setAlarmClock is used so the trigger fires at the exact time even in idle modes.
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(nextTimeToEnable, alarmIntent), alarmIntent)
        }
    }

    private fun stopSchedule(alarmManager: AlarmManager, alarmIntent: PendingIntent) {
        alarmManager.cancel(alarmIntent)
    }

    /**
     * Returns the earliest upcoming start and stop over all intervals and picks whichever comes
     * first. from and to are seconds since midnight; e.g. 30600 gives 8 h 30 min. With no
     * intervals both stay -1, and the stop branch returns -1, which setNextAlarm ignores.
     */
    fun getNextScheduleTriggerTime(schedule: Schedule?, currentTimeCalendar: Calendar) : Pair<Long, Boolean> {
        var nextMillisToEnableService = -1L
        var nextMillisToDisableService = -1L
        val schedules = schedule?.schedules
        if (schedule != null && schedules != null) {
            for (entry in schedules) {
                for (interval in entry.value) {
                    val dayOfWeek = entry.key.intValue
                    val startHour = interval.from / 3600
                    val endHour = interval.to / 3600
                    val startMinutes = interval.from % 3600 / 60
                    val endMinutes = interval.to % 3600 / 60
                    val timeToEnable = initScheduleCalendar(currentTimeCalendar, dayOfWeek, startHour, startMinutes, true).timeInMillis
                    if (nextMillisToEnableService == -1L || timeToEnable < nextMillisToEnableService) {
                        nextMillisToEnableService = timeToEnable
                    }
                    val timeToDisable = initScheduleCalendar(currentTimeCalendar, dayOfWeek, endHour, endMinutes, true).timeInMillis
                    if (nextMillisToDisableService == -1L || timeToDisable < nextMillisToDisableService) {
                        nextMillisToDisableService = timeToDisable
                    }
                }
            }
        }
        // On a tie the stop action wins.
        return if (nextMillisToEnableService < nextMillisToDisableService) {
            Pair(nextMillisToEnableService, true)
        } else {
            Pair(nextMillisToDisableService, false)
        }
    }
}
