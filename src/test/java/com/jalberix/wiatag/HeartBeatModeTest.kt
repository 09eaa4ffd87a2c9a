/*
 * Checks the heartbeat mode of background tracking under Robolectric, driven through a BgTracking
 * helper that owns setup, the server, fixes, the clock, alarms and started services. A STILL
 * activity result is injected and the clock advanced past three minutes, after which GPS requests
 * must stop. The heartbeat alarm's intent is then broadcast: its receiver must go async until a
 * heartbeat reaches the server, then re-arm the alarm. Two checker alarms follow. A fix about 200
 * m away keeps heartbeat mode; one about 667 m away restarts LocationTrackingService with
 * START_AFTER_KILL and cancels the heartbeat alarm.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.ActivityRecognitionClient
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver
import com.jalberix.wiatag.receivers.HeartBeatReceiver
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Still detection switches to heartbeat mode; heartbeats go out; a move past 300 m restarts tracking. */
@RunWith(RobolectricTestRunner::class)
class HeartBeatModeTest {

    /**
     * A new BgTracking per test instance; app is its application context.
     */
    private val bg = BgTracking()
    private val app = bg.app

    @Before
    fun setUp() = bg.setUp()

    @After
    fun tearDown() = bg.tearDown()

    /**
     * Injects a single-activity recognition result, then idles the main looper so the app handles
     * it.
     */
    private fun detect(type: Int, confidence: Int) {
        ActivityRecognitionClient.setActivityRecognitionResult(
            ActivityRecognitionResult(listOf(DetectedActivity(type, confidence)), System.currentTimeMillis(), 0L)
        )
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun updatesRequested(): Boolean {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True while any GPS location request is registered.
        return shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty()
    }

    @Test
    fun stillForThreeMinutesSwitchesToHeartbeatsAndAMovePastThreeHundredMetresRestartsTracking() {
        val server = bg.startServer()
        bg.startTracking()
        bg.feed(50.0, 20.0, 10f, afterSeconds = 1)
        assertEquals(true, updatesRequested())

        detect(DetectedActivity.STILL, 90)
        // 181 s is just past the three minutes of stillness the test name refers to.
        bg.idleFor(181)
        assertEquals("tracking paused while still", false, updatesRequested())
        // The alarm's broadcast goes out as the system sends it: the receiver holds it until the heartbeat is sent.
        val heartbeat = Intent(shadowOf(bg.alarmFor(HeartBeatReceiver::class.java)).savedIntent)
        app.sendBroadcast(heartbeat)
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one HeartBeatReceiver must be registered, or single throws.
        val receiver = shadowOf(shadowOf(app).registeredReceivers.map { it.broadcastReceiver }.filterIsInstance<HeartBeatReceiver>().single())
        assertTrue("the broadcast is held while the heartbeat is sent", receiver.wentAsync())
        // A heartbeat is identified as a message with no latitude and no s_on parameter.
        waitUntil(5_000, "a heartbeat") { server.messages.any { it.latitude == null && !it.params.containsKey("s_on") } }
        // The held broadcast's pending result must finish once the heartbeat is out.
        waitUntil(5_000, "the broadcast finished") { shadowOf(receiver.originalPendingResult).future.isDone }
        assertNotNull("the next heartbeat is armed", bg.alarmFor(HeartBeatReceiver::class.java))

        // The checker finds the device 200 m away: still in heartbeat mode.
        val checker = HeartBeatCheckerReceiver()
        bg.fireAlarm(checker)
        // 0.0018 degrees of latitude is about 0.0018 × 111 km ≈ 200 m, inside 300 m.
        bg.feed(50.0018, 20.0, 5f, afterSeconds = 1)
        bg.idleFor(10)
        assertNull(bg.nextStart(LocationTrackingService::class.java))

        bg.fireAlarm(HeartBeatCheckerReceiver())
        // 0.0060 degrees of latitude is about 667 m, past 300 m.
        bg.feed(50.0060, 20.0, 5f, afterSeconds = 1)
        bg.idleFor(10)
        val restart = bg.nextStart(LocationTrackingService::class.java)
        assertNotNull("tracking restarted", restart)
        // -1 is the default, so a restart intent without START_CODE fails this check.
        assertEquals(LocationTrackingService.START_AFTER_KILL, restart!!.getIntExtra(LocationTrackingService.START_CODE, -1))
        assertNull("heartbeat mode cancelled", bg.alarmFor(HeartBeatReceiver::class.java))
    }
}
