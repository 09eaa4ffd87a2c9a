package com.jalberix.wiatag.data.models

/**
 * Settings for 'Custom Mode'.
 *
 * @param dataCollectionTimeout - interval of what period a gps position should be measured. Remind it is optional.
 * @param heartbeatEnable - enable constant heartbeat timeout.
 * @param heartbeatTimeout - interval of what time a tracker should be doing heartbeats.
 * @param dataSendingTimeout - interval of what time package with gps positions should be sent. Remind it is optional.
 * @param locationSource - from what source we get a gps position.
 * @param filtration - parameters of the gps position filter:
 * 1) maxAccuracy - gps position accuracy filter value,
 * 2) maxAccuracyEnable - enable gps position accuracy filtration,
 * 3) changeInSpeed - minimal difference between previous gps speed value and current gps speed value for sending position package,
 * 4) changeInSpeedEnable - enable gps speed difference filtration,
 * 5) changeInCourse - minimal difference between previous gps courses value and current gps course value for sending position package,
 * 6) changeInCourseEnable - enable gps courses difference filtration,
 * 7) minDistance - travelled distance filter value,
 * 8) minDistanceEnable - enable travelled distance feature filter gps position,
 * 9) minTime - travelled time filter value,
 * 10) minTimeEnable -  enable travelled time feature filter gps position.
 */
data class CustomMode(
    var dataCollectionTimeout: Long? = 0,
    var heartbeatEnable: Boolean = false,
    var heartbeatTimeout: Long = 3600,
    var dataSendingTimeout: Long? = 120,
    var locationSource: Int? = 2,
    var filtration: Filtration? = Filtration()
) {
    /**
     * A null value falls back to 0L, the same as the constructor default.
     */
    val dataCollectionTimeoutValue get() = dataCollectionTimeout ?: 0L
    /**
     * A null value falls back to 120L, the same as the constructor default, so callers always get
     * a non-null interval.
     */
    val dataSendingTimeoutValue get() = dataSendingTimeout ?: 120L
    /**
     * Equality covers every constructor property, and compares filtration field by field rather
     * than comparing the Filtration objects themselves.
     */
    override fun equals(other: Any?): Boolean {
        // Casting to the nullable type lets a null other through to the safe calls below. Any
        // object that is not a CustomMode throws ClassCastException here instead of returning
        // false.
        other as CustomMode?
        return this.dataCollectionTimeout == other?.dataCollectionTimeout
                && this.dataSendingTimeout == other?.dataSendingTimeout
                && this.heartbeatEnable == other?.heartbeatEnable
                && this.heartbeatTimeout == other?.heartbeatTimeout
                && this.locationSource == other?.locationSource
                && this.filtration?.changeInCourseEnable == other?.filtration?.changeInCourseEnable
                && this.filtration?.changeInCourse == other?.filtration?.changeInCourse
                && this.filtration?.changeInSpeedEnable == other?.filtration?.changeInSpeedEnable
                && this.filtration?.changeInSpeed == other?.filtration?.changeInSpeed
                && this.filtration?.maxAccuracyEnable == other?.filtration?.maxAccuracyEnable
                && this.filtration?.maxAccuracy == other?.filtration?.maxAccuracy
                && this.filtration?.minDistanceEnable == other?.filtration?.minDistanceEnable
                && this.filtration?.minDistance == other?.filtration?.minDistance
                && this.filtration?.minTimeEnable == other?.filtration?.minTimeEnable
                && this.filtration?.minTime == other?.filtration?.minTime
    }
}
