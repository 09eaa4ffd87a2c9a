/*
 * Mutable settings mapping each DaysOfWeek key to Intervals; the nullable fields default non-null.
 */
package com.jalberix.wiatag.data.models

data class Schedule(
        var canManage: Boolean? = true,
        var scheduleIsOn: Boolean? = false,
        var schedules: Map<DaysOfWeek, List<Interval>>? = mapOf()
)
