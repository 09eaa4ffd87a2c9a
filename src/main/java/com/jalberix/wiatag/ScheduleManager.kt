/*
 * Asks ScheduleReceiver to arm the next schedule alarm and tests whether now lies inside any
 * configured schedule window. Windows come from the Preferences config as per-weekday lists whose
 * from and to values are seconds, split into hours and minutes and turned into Calendars by
 * ScheduleReceiver.initScheduleCalendar.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.receivers.ScheduleReceiver
import java.util.Calendar
import javax.inject.Inject

class ScheduleManager @Inject constructor(val context: Context) {

    @Inject
    lateinit var preferences: Preferences

    fun setScheduleAlarms() {
        // Explicit broadcast to ScheduleReceiver; the alarm itself is set by that receiver when it
        // handles this action.
        context.sendBroadcast(Intent(context, ScheduleReceiver::class.java).apply {
            action = "action_set_next_alarm"
        })
    }

    fun isNowInSchedule(context: Context): Boolean {
        val now = Calendar.getInstance()
        var from = Calendar.getInstance()
        var to = Calendar.getInstance()
        val schedule = preferences.getConfig(context).schedule
        val schedules = schedule?.schedules
        schedules?.forEach { sc ->
            sc.value.forEach { it ->
                val dayOfWeek = sc.key.intValue
                // Example: from = 30600 gives 8 hours and 30 minutes; leftover seconds are
                // dropped.
                val fromHours: Int = (it.from / 3600)
                val fromMinutes: Int = (it.from % 3600) / 60

                val toHours: Int = (it.to / 3600)
                val toMinutes: Int = (it.to % 3600) / 60

                from = ScheduleReceiver.initScheduleCalendar(now, dayOfWeek, fromHours, fromMinutes, false)

                to = ScheduleReceiver.initScheduleCalendar(now, dayOfWeek, toHours, toMinutes, false)

                // Both bounds are exclusive, so the exact start instant is outside; returns on the
                // first match, and false when schedules is null or empty.
                if (now.after(from) && now.before(to)) {
                    return true
                }
            }
        }
        return false
    }
}
