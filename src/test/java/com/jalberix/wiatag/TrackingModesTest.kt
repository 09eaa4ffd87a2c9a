/*
 * Runs the tracking service in its standard, lite and custom modes under Robolectric and checks
 * which fixes reach Room and a local BgTrackingServer. BgTracking holds the shared steps: setUp
 * grants location permissions and clears the location table, startServer or pointAtDownServer
 * stores the unit's credentials, and setMode stores the operation mode. startTracking and
 * runNextStart deliver queued service starts by hand, and feed advances the looper clock before
 * simulating a fix. Alarms are fired by finding a receiver's scheduled PendingIntent and calling
 * onReceive with its intent; tearDown destroys the started services and stops every server.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import com.google.android.gms.location.ActivityRecognitionClient
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.receivers.LiteModeReceiver
import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.time.Duration

/**
 * The same unit ID and password serve as the server's accepted unit and as the stored credentials,
 * so logins always match.
 */
internal const val BG_UNIT_ID = "8001"
internal const val BG_UNIT_PASSWORD = "bgpass"

/** What the background-tracking tests share: the unit on the stand-in server, fixes, services and alarms. */
internal class BgTracking {
    val app: MainApplication = ApplicationProvider.getApplicationContext()
    /**
     * Controllers of every service that runNextStart built; tearDown destroys them.
     */
    private val services = ArrayList<ServiceController<*>>()
    private val servers = ArrayList<BgTrackingServer>()

    /** Location permissions, an empty black box and no activity detected yet. */
    fun setUp() {
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        // Clears any activity-recognition result a previous test set, so this test starts with no
        // detected activity.
        ActivityRecognitionClient.setActivityRecognitionResult(null)
        // Starting from an empty table makes the counts and order seen by storedLocations come
        // only from this test's fixes.
        locationsDao().clearTable()
    }

    fun tearDown() {
        // Services are destroyed in reverse start order. runCatching keeps one failure from
        // skipping the remaining services and the servers.
        services.reversed().forEach { runCatching { it.destroy() } }
        servers.forEach { it.stop() }
        ActivityRecognitionClient.setActivityRecognitionResult(null)
    }

    fun locationsDao() = AppDatabase.getAppDatabase(app).locationsDao()

    /** A server for the unit, started, with the unit's credentials pointing at it. */
    fun startServer(port: Int = 0): BgTrackingServer {
        val server = BgTrackingServer(port, BG_UNIT_ID, BG_UNIT_PASSWORD)
        server.start()
        servers.add(server)
        app.preferences.setCredentials(Credentials(BG_UNIT_ID, BG_UNIT_PASSWORD, "127.0.0.1", server.port))
        return server
    }

    /** A port on this machine where nothing listens: the server is down. */
    fun pointAtDownServer(): Int {
        // Starts a server on port 0 only to learn a free port, then stops it. The credentials then
        // point at a closed port, and a later startServer(port) brings a server up at that same
        // address.
        val probe = BgTrackingServer(0, BG_UNIT_ID, BG_UNIT_PASSWORD)
        probe.start()
        val port = probe.port
        probe.stop()
        app.preferences.setCredentials(Credentials(BG_UNIT_ID, BG_UNIT_PASSWORD, "127.0.0.1", port))
        return port
    }

    fun setMode(operationMode: OperationMode) {
        app.preferences.setConfig(app, Config(operationMode = operationMode))
    }

    /** Takes the started intents until one for [service] shows up (or none is left). */
    fun nextStart(service: Class<*>): Intent? {
        while (true) {
            val next = shadowOf(app).nextStartedService ?: return null
            // Queued starts for other components are taken off the queue and dropped. When the
            // queue is empty the method returns null.
            if (next.component?.className == service.name) return next
        }
    }

    /** Delivers the next start of [service] to it, as the system does. */
    fun <T : android.app.Service> runNextStart(service: Class<T>): ServiceController<T> {
        val intent = nextStart(service)
        assertNotNull("a start of ${service.simpleName}", intent)
        // Builds the service with the started intent, then runs onCreate and onStartCommand with
        // flags 0 and startId 1.
        val controller = Robolectric.buildService(service, intent).create().startCommand(0, 1)
        services.add(controller)
        return controller
    }

    fun startTracking(): ServiceController<LocationTrackingService> {
        LocationTrackingService.start(app)
        return runNextStart(LocationTrackingService::class.java)
    }

    fun fix(latitude: Double, longitude: Double, accuracy: Float): Location =
        Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            this.accuracy = accuracy
            altitude = 120.0
            // Wall-clock time moved on with the looper's clock, so that fixes fed apart keep their order.
            time = System.currentTimeMillis() + SystemClock.elapsedRealtime()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        }

    /** A fix as the location provider gives it, after the clock moved on by [afterSeconds]. */
    fun feed(latitude: Double, longitude: Double, accuracy: Float, afterSeconds: Long = 9) {
        // The clock moves first, so any timers that fall due in that span run before the fix
        // arrives.
        idleFor(afterSeconds)
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).simulateLocation(fix(latitude, longitude, accuracy))
        // Idles again, so the main-thread work that the fix triggers runs before feed returns.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun idleFor(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    fun storedLocations(): List<MessageEntity> = locationsDao().getAllMessages().filter { it.latitude != null }

    /** The pending alarm whose intent goes to [receiver]. */
    fun alarmFor(receiver: Class<out BroadcastReceiver>): PendingIntent? {
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // When several scheduled alarms target the receiver, lastOrNull picks the last one in the
        // list.
        return shadowOf(alarmManager).scheduledAlarms.map { it.operation }.lastOrNull {
            it != null && shadowOf(it).savedIntent.component?.className == receiver.name
        }
    }

    /** Fires the pending alarm for [receiver]: the receiver gets its intent, as from the system. */
    fun fireAlarm(receiver: BroadcastReceiver) {
        val alarm = alarmFor(receiver.javaClass)
        assertNotNull("an alarm for ${receiver.javaClass.simpleName}", alarm)
        // The saved intent is copied before delivery, so the receiver works on its own intent
        // rather than on the one the PendingIntent holds.
        receiver.onReceive(app, Intent(shadowOf(alarm).savedIntent))
    }
}

/**
 * Latitudes of the received messages, skipping any message that has none.
 */
internal fun BgTrackingServer.positions(): List<Double> = messages.mapNotNull { it.latitude }

private fun rounded(latitudes: List<Double>, places: Int = 2): List<Double> {
    val scale = Math.pow(10.0, places.toDouble())
    // Rounds each value to the given number of decimal places; for example, 52.1000003 with places
    // 2 gives 52.1. This lets sent values be compared with literals exactly.
    return latitudes.map { Math.round(it * scale) / scale }
}

/**
 * True when the two values differ by less than 1e-4 degrees.
 */
private fun near(expected: Double, actual: Double) = Math.abs(expected - actual) < 1e-4

/** Tracking in standard, lite and custom mode, to Room and the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TrackingModesTest {

    private val bg = BgTracking()
    private val app = bg.app

    @Before
    fun setUp() = bg.setUp()

    @After
    fun tearDown() = bg.tearDown()

    /** Filtered fixes are saved, kept while the server is down and sent in a batch once it is back. */
    @Test
    fun standardModeKeepsUnsentFixesAndSendsThemInABatchWhenTheServerIsBack() {
        // The server is down before tracking starts, so every fix that passes the filter must stay
        // in Room.
        val port = bg.pointAtDownServer()
        bg.startTracking()

        bg.feed(52.10, 21.10, 10f)
        bg.feed(52.20, 21.20, 120f) // above the 50 m accuracy limit of standard mode
        bg.feed(52.30, 21.30, 8f)
        // Only two of the three fixes are kept, because the 120 m fix is dropped.
        waitUntil(5_000, "both accurate fixes kept in Room") { bg.storedLocations().size == 2 }
        // Room returns newest first, so 52.30 comes before 52.10.
        assertEquals("newest first", listOf(52.30, 52.10), bg.storedLocations().map { it.latitude })

        // Same port as before, so the credentials already stored now reach a live server.
        val server = bg.startServer(port)
        bg.feed(52.40, 21.40, 5f)
        // At least three positions: the two kept fixes plus the new one.
        waitUntil(5_000, "the kept fixes sent") { server.positions().size >= 3 }
        // The new fix is stored too and goes in the same batch or the next, as the batch is read.
        assertEquals(listOf(52.30, 52.10), rounded(server.positions()).filter { it != 52.40 })
        assertEquals(3, server.positions().size)
        val sent = server.messages.filter { it.latitude != null }
        // Every message with a position arrived in a batch and was sent for this unit.
        assertTrue(sent.all { it.inBatch && it.unitId == BG_UNIT_ID })
        // Once sent, the messages are removed from Room, so the count falls to zero.
        waitUntil(5_000, "the black box emptied") { bg.locationsDao().getMessagesCount() == 0L }
    }

    /** Each lite-mode alarm starts LiteModeService, whose burst fix is sent. */
    @Test
    fun liteModeAlarmTakesABurstFixAndSendsIt() {
        val server = bg.startServer()
        // The mode is stored before tracking starts, so the service starts in lite mode.
        bg.setMode(OperationMode(mode = LocationTrackingService.LITE_MODE))
        bg.startTracking()

        // Fires the lite alarm that tracking armed. The start of LiteModeService that the receiver
        // queued is then delivered.
        bg.fireAlarm(LiteModeReceiver())
        bg.runNextStart(LiteModeService::class.java)
        bg.feed(48.10, 11.10, 30f, afterSeconds = 1)
        bg.feed(48.20, 11.20, 20f, afterSeconds = 1)
        // Two fixes, one second apart, with accuracy 30 m and then 20 m. After 20 more seconds
        // exactly one fix has been sent: the one at 48.20.
        bg.idleFor(20)
        waitUntil(5_000, "the burst fix sent") { server.positions().isNotEmpty() }
        assertEquals(1, server.positions().size)
        assertTrue(near(48.20, server.positions()[0]))
        // After the burst, an alarm for LiteModeReceiver is scheduled again.
        assertNotNull("the lite alarm is armed again", bg.alarmFor(LiteModeReceiver::class.java))
    }

    /** Below 60 s each collection interval sends its newest fix that passed the custom filter. */
    @Test
    fun customModeCollectsContinuouslyBelowSixtySecondsThroughItsFilter() {
        val server = bg.startServer()
        // Fixes are collected and sent every second. A fix is accepted only with accuracy of at
        // most 30 m and at least 500 m away from the last accepted one.
        bg.setMode(OperationMode(mode = LocationTrackingService.CUSTOM_MODE,
            custom = CustomMode(dataCollectionTimeout = 1, dataSendingTimeout = 1,
                filtration = Filtration(maxAccuracyEnable = true, maxAccuracy = 30, minDistanceEnable = true, minDistance = 500))))
        bg.startTracking()

        bg.feed(45.10, 9.10, 10f, afterSeconds = 2)
        bg.feed(45.1001, 9.10, 10f, afterSeconds = 2) // 11 m on: filtered out
        waitUntil(5_000, "a fix sent") { server.positions().isNotEmpty() }
        // 45.20 is about 11 km north of 45.10, so it passes the 500 m minimum.
        bg.feed(45.20, 9.20, 10f, afterSeconds = 2)
        waitUntil(5_000, "the next fix sent") { server.positions().any { near(45.20, it) } }
        // Rounded to four places, so a sent 45.1001 would show up apart from 45.10 and fail the
        // comparison.
        assertEquals(listOf(45.10, 45.20), rounded(server.positions(), 4))
    }

    /** From 60 s on each flash listens for 20 s and sends its newest fix. */
    @Test
    fun customModeFlashesFromSixtySeconds() {
        val server = bg.startServer()
        bg.setMode(OperationMode(mode = LocationTrackingService.CUSTOM_MODE,
            custom = CustomMode(dataCollectionTimeout = 60, dataSendingTimeout = 60)))
        bg.startTracking()
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // A flash has begun listening once a GPS location request is registered.
        waitUntil(5_000, "the flash listening") { shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isNotEmpty() }

        bg.feed(44.10, 8.10, 10f, afterSeconds = 1)
        bg.feed(44.20, 8.20, 10f, afterSeconds = 1)
        // The 25 s timeout covers the 20 s a flash listens, plus time to send.
        waitUntil(25_000, "the flash's fix sent") { server.positions().isNotEmpty() }
        // Of the two fixes in one flash, only the newer one, 44.20, is sent.
        assertEquals(listOf(44.20), rounded(server.positions()))
        // Once its fix is sent, the flash leaves no GPS request registered.
        assertTrue("the flash stopped listening", shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty())
    }
}
