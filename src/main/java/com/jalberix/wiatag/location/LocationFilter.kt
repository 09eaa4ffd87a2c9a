/*
 * Decides whether each new location fix is kept by comparing it with the last accepted fix. reset
 * reads the operation mode from Preferences: mode 2 loads custom filtration thresholds, and any
 * other mode turns on only a 50 m accuracy limit. isNextLocationMatchesFilter accepts an accurate
 * fix when at least one enabled change criterion (distance, time, course or speed) is met, then
 * stores it as the new reference. Before reset runs, every criterion is disabled, so all fixes
 * pass. Rejected fixes are logged along with the criteria they failed.
 */
package com.jalberix.wiatag.location

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.courseDiff

open class LocationFilter constructor(
    val preferences: Preferences,
    val context: Context,
    val wiaTagLogger: WiaTagLogger
) {
    /**
     * Last accepted fix, against which every comparison is made. When it is null, the next fix is
     * accepted unconditionally.
     */
    open var previousLocation: Location? = null

    private var minDistance = 0f
    private var minDistanceEnabled = false

    private var minSpeedChange = 0f
    private var minSpeedChangeEnabled = false
    private var minCourseChange = 0f
    private var minCourseChangeEnabled = false
    private var minTimeInterval: Long = 0
    private var minTimeIntervalEnabled = false
    private var maxAccuracy = 0f
    private var maxAccuracyEnabled = false
    /**
     * Thresholds are read only here, so a config change takes effect only after the next call. The
     * reference fix is also cleared.
     */
    fun reset() {
        previousLocation = null
        // mode 2 uses the custom filtration settings, any other mode uses defaults
        when (preferences.getConfig(context).operationMode?.mode) {
            2 -> {
                // If the mode is 2 but the custom filtration config is null, the !! below throws
                // NullPointerException.
                val filtrationConfig =
                        preferences.getConfig(context).operationMode?.custom?.filtration
                // Converts seconds to milliseconds to match Location.time, so a minTime of 5
                // becomes 5000.
                minTimeInterval = filtrationConfig!!.minTime * 1000.toLong()
                minTimeIntervalEnabled = filtrationConfig.minTimeEnable
                minDistance = filtrationConfig.minDistance.toFloat()
                minDistanceEnabled = filtrationConfig.minDistanceEnable
                minCourseChange = filtrationConfig.changeInCourse.toFloat()
                minCourseChangeEnabled = filtrationConfig.changeInCourseEnable
                // Converts km/h to m/s, the unit of Location.speed: 36 becomes 36*1000/3600 = 10.
                minSpeedChange = filtrationConfig.changeInSpeed.toFloat() * 1000 / 60 / 60
                minSpeedChangeEnabled = filtrationConfig.changeInSpeedEnable
                maxAccuracy = filtrationConfig.maxAccuracy.toFloat()
                maxAccuracyEnabled = filtrationConfig.maxAccuracyEnable
            }
            else -> {
                // Only the accuracy check stays on. The other thresholds keep their old values but
                // are ignored.
                minTimeIntervalEnabled = false
                minDistanceEnabled = false
                minCourseChangeEnabled = false
                minSpeedChangeEnabled = false
                maxAccuracy = 50f
                maxAccuracyEnabled = true
            }
        }
    }

    fun isNextLocationMatchesFilter(currentLocation: Location): Boolean {
        // The first fix after reset is accepted even if it is inaccurate.
        if (previousLocation == null) {
            previousLocation = currentLocation
            return true
        }
        // With nothing enabled, which is also the state before any reset, every fix passes.
        if (!minDistanceEnabled &&
            !minTimeIntervalEnabled &&
            !minCourseChangeEnabled &&
            !minSpeedChangeEnabled &&
            !maxAccuracyEnabled
        ) return true
        // With the accuracy check disabled every fix counts as accurate, so only the change
        // criteria decide.
        val isAccurate = !maxAccuracyEnabled || currentLocation.accuracy <=
                maxAccuracy
        val isFarEnough = minDistanceEnabled && currentLocation
            .distanceTo(previousLocation!!) >= minDistance
        val isIntervalMet = minTimeIntervalEnabled && currentLocation.time - previousLocation!!.time >=
                minTimeInterval
        // A course change counts only when both fixes move faster than 2 m/s, so speeds of 1.5 and
        // 5 never register one, whatever the bearings.
        val isCourseChanged = (
            currentLocation
                .speed > 2.0f && previousLocation!!.speed > 2.0f &&
                courseDiff(currentLocation.bearing.toInt(), previousLocation!!.bearing.toInt()) >=
                minCourseChange
            )
        val isDirectionChanged = minCourseChangeEnabled && isCourseChanged
        val isSpeedChanged =
                minSpeedChangeEnabled && kotlin.math.abs(
            currentLocation.speed
                    -
                    previousLocation!!
                        .speed
        ) >= minSpeedChange
        // The second clause handles accuracy-only filtering. In default mode a fix with 30 m
        // accuracy passes and one with 80 m is rejected.
        val isPass = (
            isAccurate &&
                    (isFarEnough || isIntervalMet || isDirectionChanged || isSpeedChanged)
            ) ||
                (isAccurate &&
                        !minDistanceEnabled && !minTimeIntervalEnabled && !minCourseChangeEnabled &&
                        !minSpeedChangeEnabled)
        if (isPass) {
            previousLocation = currentLocation
            return true
        }

        // Builds a reason string that lists only the enabled criteria that failed, recomputing
        // each distance and speed difference.
        var retvalInfo = if (maxAccuracyEnabled)
            if (currentLocation.accuracy >
                            maxAccuracy
            ) "acc=" + currentLocation.accuracy + "(" + maxAccuracy +
                        ") " else ""
        else ""
        retvalInfo += if (minDistanceEnabled)
            if (currentLocation.distanceTo(previousLocation!!) < minDistance) "minDistance=" + currentLocation.distanceTo(
                previousLocation!!
            ) +
                    "(" + minDistance + ") " else ""
        else ""
        retvalInfo += if (minTimeIntervalEnabled)
            if (currentLocation.time - previousLocation!!.time < minTimeInterval) "minTime=" + (
                        currentLocation
                            .time - previousLocation!!.time
                        ) + "(" + minTimeInterval + ") " else ""
        else ""
        // A course failure also reports both speeds against the 2 m/s gate, because slow movement
        // alone fails this check.
        retvalInfo += if (minCourseChangeEnabled)
            if (!isCourseChanged) "minCourseChange=" + courseDiff(
                currentLocation.bearing.toInt(),
                previousLocation!!.bearing.toInt()
            ) +
                    "(" + minCourseChange + ")" + ", curLocSpeed=" + currentLocation.speed + "(2)" + ", prevLocSpeed=" + previousLocation!!
                .speed + "(2) "

                else ""
        else ""
        retvalInfo += if (minSpeedChangeEnabled)
            if (kotlin.math.abs(
                    currentLocation
                        .speed - previousLocation!!.speed
                ) < minSpeedChange
            ) "speedChange=" + kotlin.math.abs(
                currentLocation
                    .speed - previousLocation!!.speed
            ) +
                    "(" +
                    minSpeedChange + ") " else ""
        else ""
        wiaTagLogger.log(
            "location filtered by: $retvalInfo"
        )
        // A rejected fix leaves previousLocation unchanged, so small movements add up until a
        // threshold is crossed.
        return false
    }
}
