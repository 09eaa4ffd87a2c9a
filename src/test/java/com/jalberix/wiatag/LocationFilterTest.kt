/*
 * Checks LocationFilter's keep-or-drop verdict on sequences of fixes. Each test writes a config
 * with an operation mode and its filtration, builds a fresh filter and feeds fixes in order. Fixes
 * differ only in latitude, accuracy, time offset, speed and bearing, so each case isolates one
 * rule and its boundary. The expected lists show that distance, speed and course are compared with
 * the last kept fix, not the last one fed.
 */
package com.jalberix.wiatag

import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.location.LocationFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules by which the trackers keep or drop a fix. */
@RunWith(RobolectricTestRunner::class)
class LocationFilterTest {

    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    private fun filter(mode: Int, filtration: Filtration = Filtration()): LocationFilter {
        app.preferences.setConfig(app, Config(operationMode = OperationMode(mode = mode, custom = CustomMode(filtration = filtration))))
        // reset() clears the filter's earlier state, so the first fix fed is judged as a first
        // fix.
        return LocationFilter(app.preferences, app, app.wiaTagLogger).apply { reset() }
    }

    /**
     * Longitude stays at 20.0, so distances come from latitude alone. Time is a fixed base plus
     * timeSec seconds, in milliseconds.
     */
    private fun fix(latitude: Double, accuracy: Float, timeSec: Long = 0, speedMs: Float = 0f, bearing: Float = 0f) =
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            longitude = 20.0
            this.accuracy = accuracy
            time = 1_700_000_000_000L + timeSec * 1000
            speed = speedMs
            this.bearing = bearing
        }

    /**
     * Feeds the fixes in order and returns one verdict each, so every call sees the state left by
     * the ones before it.
     */
    private fun LocationFilter.verdicts(vararg fixes: Location) = fixes.map { isNextLocationMatchesFilter(it) }

    @Test
    fun standardModeKeepsTheFirstFixAndThenOnlyFixesWithinFiftyMetres() {
        val filter = filter(mode = 0)
        // The first fix passes even at 500 m accuracy. After that, 50 m passes and 51 m fails, so
        // the 50 m limit is inclusive.
        assertEquals(
            listOf(true, true, false, true),
            filter.verdicts(fix(50.0, 500f), fix(50.0, 50f), fix(50.0, 51f), fix(50.0, 10f))
        )
        filter.reset()
        assertEquals("after a reset the first fix passes again", true, filter.isNextLocationMatchesFilter(fix(50.0, 900f)))
    }

    @Test
    fun customDistanceIsMeasuredFromTheLastKeptFixAndNeedsAnAccurateFix() {
        // 50.0 is kept. 50.0006 is about 67 m from it, under 100 m, and dropped. 50.0012 is about
        // 133 m from 50.0 and kept. 50.0030 is far enough but has 40 m accuracy, over 30, and is
        // dropped. The same point at 20 m accuracy is about 200 m from 50.0012 and kept.
        val filter = filter(
            mode = 2,
            Filtration(maxAccuracyEnable = true, maxAccuracy = 30, minDistanceEnable = true, minDistance = 100)
        )
        // 0.0006 degrees of latitude are about 67 m: two such steps add up to more than 100 m.
        assertEquals(
            listOf(true, false, true, false, true),
            filter.verdicts(fix(50.0, 5f), fix(50.0006, 5f), fix(50.0012, 5f), fix(50.0030, 40f), fix(50.0030, 20f))
        )
    }

    @Test
    fun customDistanceWithTheAccuracyCheckOffKeepsAFarFixOfAnyAccuracy() {
        // Without the accuracy check, 500 m accuracy does not stop 50.0012, which is about 133 m
        // from the kept 50.0 fix.
        val filter = filter(mode = 2, Filtration(maxAccuracyEnable = false, minDistanceEnable = true, minDistance = 100))
        assertEquals(listOf(true, false, true), filter.verdicts(fix(50.0, 5f), fix(50.0006, 5f), fix(50.0012, 500f)))
    }

    @Test
    fun customTimeIsInSecondsAndSpeedChangeInKilometresPerHour() {
        val byTime = filter(mode = 2, Filtration(maxAccuracyEnable = true, maxAccuracy = 30, minTimeEnable = true, minTime = 30))
        // 0 s is kept, 29 s dropped and 30 s kept, so the 30-second minimum is inclusive.
        assertEquals(listOf(true, false, true), byTime.verdicts(fix(50.0, 5f, 0), fix(50.0, 5f, 29), fix(50.0, 5f, 30)))

        // 36 km/h are 10 m/s.
        val bySpeed = filter(mode = 2, Filtration(maxAccuracyEnable = true, maxAccuracy = 30, changeInSpeedEnable = true, changeInSpeed = 36))
        // From the kept 1 m/s fix, 10 m/s is a 9 m/s change and is dropped. 11 m/s is a 10 m/s
        // change, exactly the 36 km/h limit, and is kept.
        assertEquals(listOf(true, false, true), bySpeed.verdicts(fix(50.0, 5f, speedMs = 1f), fix(50.0, 5f, speedMs = 10f), fix(50.0, 5f, speedMs = 11f)))
    }

    @Test
    fun customCourseChangeCountsOnlyAboveTwoMetresPerSecond() {
        // 340 is kept because its 30-degree change is measured from 10, the last kept bearing, and
        // 30 degrees reaches the limit. 350 is then only 10 degrees from 340 and is dropped.
        val filter = filter(mode = 2, Filtration(maxAccuracyEnable = true, maxAccuracy = 30, changeInCourseEnable = true, changeInCourse = 30))
        assertEquals(
            listOf(true, false, false, true, false),
            filter.verdicts(
                fix(50.0, 5f, speedMs = 5f, bearing = 10f),
                fix(50.0, 5f, speedMs = 5f, bearing = 30f),  // 20 degrees
                fix(50.0, 5f, speedMs = 1f, bearing = 90f),  // too slow for a course
                fix(50.0, 5f, speedMs = 5f, bearing = 340f), // 30 degrees across north
                fix(50.0, 5f, speedMs = 5f, bearing = 350f)
            )
        )
    }
}
