/*
 * Holds five filter settings, each pairing a Boolean enable flag with a Long threshold; every flag
 * defaults to false, with thresholds preset.
 */
package com.jalberix.wiatag.data.models

data class Filtration (
    var maxAccuracyEnable: Boolean = false,
    var maxAccuracy: Long = 30,
    var minDistanceEnable: Boolean = false,
    var minDistance: Long = 500,
    var changeInSpeedEnable: Boolean = false,
    var changeInSpeed: Long = 10,
    var changeInCourseEnable: Boolean = false,
    var changeInCourse: Long = 30,
    var minTimeEnable: Boolean = false,
    var minTime: Long = 30
)
