/*
 * Drives the app's broadcast receivers with system intents and custom actions under Robolectric,
 * then checks what follows: stored messages sent to the test server, LocationTrackingService
 * starts with a particular START_CODE, alarms scheduled again, and preferences updated. The
 * BgTracking fixture owns the application, server, database and alarms, and setUp and tearDown
 * delegate to it. Receivers run on the main looper, so broadcast idles it after sending. Results
 * that arrive from other threads are polled with waitUntil. Service starts are only recorded by
 * Robolectric, so a test takes the next started intent and delivers it to the service itself when
 * it needs its effect.
 */
package com.jalberix.wiatag

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import android.os.PowerManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.receivers.CheckServiceReceiver
import com.jalberix.wiatag.receivers.NetworkChangeReceiver
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Network back, charger, battery, doze, watchdog, boot, provider and other apps' broadcasts. */
@RunWith(RobolectricTestRunner::class)
class BackgroundReceiversTest {

    /**
     * app is read from bg while the object is being constructed, so bg must be declared first;
     * Kotlin initialises properties in declaration order.
     */
    private val bg = BgTracking()
    private val app = bg.app

    @Before
    fun setUp() = bg.setUp()

    @After
    fun tearDown() = bg.tearDown()

    /**
     * Idling the main looper makes every registered receiver finish onReceive before the caller
     * asserts; work a receiver hands to another thread still has to be waited for.
     */
    private fun broadcast(intent: Intent) {
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Fails if no tracking start is queued or its action is not START_SERVICE, and otherwise
     * returns its START_CODE extra, or -1 when that extra is absent.
     */
    private fun startCodeOfNextStart(): Int {
        val intent = bg.nextStart(LocationTrackingService::class.java)
        assertNotNull("a start of tracking", intent)
        assertEquals(LocationTrackingService.START_SERVICE, intent!!.action)
        return intent.getIntExtra(LocationTrackingService.START_CODE, -1)
    }

    /**
     * Returns the s_on value of each received message in arrival order and skips messages without
     * one; tests look for 1 after a start and 0 after a stop.
     */
    private fun sOnValues(server: BgTrackingServer) = server.messages.mapNotNull { it.params["s_on"] }

    /** When the network comes back the black box goes out and the screen is told. */
    @Test
    fun networkBackSendsUnsentMessagesAndTellsTheScreen() {
        val server = bg.startServer()
        // The 40.1 fix is 60 s old and inserted first, and the 40.2 fix is 30 s old, so the
        // arrival order below shows the send order by time.
        bg.locationsDao().insertMessages(listOf(
            MessageEntity(type = MessageType.LOCATION_MESSAGE.value, latitude = 40.1, longitude = 3.1, time = System.currentTimeMillis() - 60_000),
            MessageEntity(type = MessageType.LOCATION_MESSAGE.value, latitude = 40.2, longitude = 3.2, time = System.currentTimeMillis() - 30_000)
        ))
        // Collects the online flag of every ACTION_NETWORK_CHANGED local broadcast; the test
        // expects exactly one, and it must be true.
        val told = ArrayList<Boolean>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                told.add(intent.getBooleanExtra(NetworkChangeReceiver.EXTRA_NETWORK_IS_ONLINE, false))
            }
        }, IntentFilter(NetworkChangeReceiver.ACTION_NETWORK_CHANGED))
        // Gives the active network a Wi-Fi transport so the device counts as online when
        // CONNECTIVITY_ACTION arrives.
        val connectivityManager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val wifi = ShadowNetworkCapabilities.newInstance()
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, wifi)

        broadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        bg.idleFor(1)
        waitUntil(5_000, "the unsent messages sent") { server.messages.size >= 2 }
        assertEquals("a batch is read newest first", listOf(40.2, 40.1), server.positions())
        waitUntil(5_000, "the black box emptied") { bg.locationsDao().getMessagesCount() == 0L }
        assertEquals(listOf(true), told)
    }

    /**
     * Sends the sticky battery state first (level 80 of 100 and the given plug type), so anything
     * reading the battery during the power broadcast sees the new value; plugged 0 means on
     * battery and selects ACTION_POWER_DISCONNECTED.
     */
    private fun plug(plugged: Int) {
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
            .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100))
        broadcast(Intent(if (plugged == 0) Intent.ACTION_POWER_DISCONNECTED else Intent.ACTION_POWER_CONNECTED))
    }

    /**
     * single() fails unless exactly one GPS request is registered, so after a restart this also
     * checks that the new request replaced the old one.
     */
    private fun gpsInterval(): Long {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).single().intervalMillis
    }

    /** The charger restarts standard tracking, which then takes a fix every 4 s instead of 8 s. */
    @Test
    fun chargerPlugAndUnplugRestartTrackingAtTheChargingRate() {
        // Capacity is fixed at 80 before tracking starts, so the first interval of 8000 ms is the
        // on-battery rate at that level.
        val batteryManager = app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        shadowOf(batteryManager).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 80)
        val tracking = bg.startTracking()
        assertEquals(8000L, gpsInterval())

        plug(BatteryManager.BATTERY_PLUGGED_AC)
        val charging = bg.nextStart(LocationTrackingService::class.java)!!
        assertEquals(LocationTrackingService.START_CHARGING_ON, charging.getIntExtra(LocationTrackingService.START_CODE, -1))
        // The charging start is delivered by hand with flags 0 and start id 2; the later
        // on-battery start uses id 3.
        tracking.withIntent(charging).startCommand(0, 2)
        assertEquals(4000L, gpsInterval())

        plug(0)
        val onBattery = bg.nextStart(LocationTrackingService::class.java)!!
        assertEquals(LocationTrackingService.START_CHARGING_OFF, onBattery.getIntExtra(LocationTrackingService.START_CODE, -1))
        tracking.withIntent(onBattery).startCommand(0, 3)
        assertEquals(8000L, gpsInterval())
    }

    /** The battery level is kept in steps of ten. */
    @Test
    fun batteryLevelIsLoggedInStepsOfTen() {
        // A level of 47 on a scale of 100 is 47 percent, which is stored rounded down to 40.
        broadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 47).putExtra(BatteryManager.EXTRA_SCALE, 100))
        assertEquals(40, app.preferences.getLoggedBatteryLevel())
    }

    /** Lists tracking among the running services, or not, as the system does. */
    private fun trackingListedAsRunning(running: Boolean) {
        val services = if (running) {
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, LocationTrackingService::class.java) })
        } else {
            emptyList()
        }
        // setServices replaces the list of running services that the shadow ActivityManager
        // reports to the code under test.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(services)
    }

    /**
     * In doze an alarm wakes tracking, and the watchdog alarm restarts tracking that was
     * killed, but not tracking that still runs.
     */
    @Test
    fun dozeAlarmAndWatchdogAlarmRestartTracking() {
        bg.startTracking()
        val powerManager = app.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Idle mode is switched on before the idle-mode broadcast, so the receiver sees a device
        // entering doze.
        shadowOf(powerManager).setIsDeviceIdleMode(true)
        broadcast(Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED))
        // The doze alarm must start tracking with START_AFTER_IDLE and schedule another doze
        // alarm, so waking repeats while the device stays idle.
        bg.fireAlarm(WakeAfterDozeReceiver())
        assertEquals(LocationTrackingService.START_AFTER_IDLE, startCodeOfNextStart())
        assertNotNull("the next doze alarm", bg.alarmFor(WakeAfterDozeReceiver::class.java))

        trackingListedAsRunning(true)
        bg.fireAlarm(CheckServiceReceiver())
        // nextStart gives null when nothing was started, which is how a skipped restart shows.
        assertNull("no restart of running tracking", bg.nextStart(LocationTrackingService::class.java))

        trackingListedAsRunning(false)
        bg.fireAlarm(CheckServiceReceiver())
        assertEquals(LocationTrackingService.START_AFTER_KILL, startCodeOfNextStart())
    }

    /** After a reboot tracking that was on starts again. */
    @Test
    fun bootRestartsTrackingThatWasOn() {
        bg.startServer()
        // Tracking being on before the reboot is represented only by this stored flag.
        app.preferences.setIsServiceShouldBeRunning(app, true)
        broadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        assertEquals(LocationTrackingService.START_AFTER_REBOOT, startCodeOfNextStart())
    }

    /** Switching device location off is reported to the server and restores tracking. */
    @Test
    fun locationSwitchedOffIsReportedAndTrackingRestored() {
        val server = bg.startServer()
        app.preferences.setIsServiceShouldBeRunning(app, true)
        Thread.sleep(350) // the receiver ignores provider changes in its first 300 ms
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locationManager).setLocationEnabled(false)
        broadcast(Intent(LocationManager.PROVIDERS_CHANGED_ACTION))
        // An ls value of 0 in a received message shows that the switched-off location setting
        // reached the server.
        waitUntil(5_000, "the location switch reported") { server.messages.any { it.params["ls"] == 0 } }
        assertFalse(app.preferences.isLocationSettingEnabled())
        // The restore uses START_AFTER_KILL, the same code the watchdog uses for a killed service.
        assertEquals(LocationTrackingService.START_AFTER_KILL, startCodeOfNextStart())
    }

    /** Another app starts and stops tracking and registers a message. */
    @Test
    fun anotherAppStartsAndStopsTrackingAndRegistersAMessage() {
        val server = bg.startServer()
        // The custom start action must lead to a queued tracking start; runNextStart runs it,
        // after which the server must see s_on 1 and the run flag must be set.
        broadcast(Intent("com.cttmx.cttfindme.START_SERVICE"))
        val tracking = bg.runNextStart(LocationTrackingService::class.java)
        waitUntil(5_000, "S_ON = 1") { sOnValues(server).contains(1) }
        assertTrue(app.preferences.isServiceShouldBeRunning())

        broadcast(Intent("com.cttmx.cttfindme.STOP_SERVICE"))
        // The stop is taken straight from the shadow queue because its action is STOP_SERVICE,
        // which startCodeOfNextStart would reject.
        val stop = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.action)
        tracking.withIntent(stop).startCommand(0, 2)
        waitUntil(5_000, "S_ON = 0") { sOnValues(server).contains(0) }
        assertFalse(app.preferences.isServiceShouldBeRunning())

        val position = Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.5; longitude = 2.5; accuracy = 4f }
        // The extras carry a JSON array of named parameters, a time in milliseconds and a
        // Location. The server must receive door 1 at latitude 41.5 with time 1_700_000_000, so
        // 1_700_000_000_000 ms arrives as seconds, divided by 1000.
        val register = Intent(app, RegisterMessagesReceiver::class.java)
            .putExtra("message_params_key", """[{"n":"door","t":3,"v":1}]""")
            .putExtra("message_time_key", 1_700_000_000_000L)
            .putExtra("message_position_key", position)
        broadcast(register)
        waitUntil(5_000, "the registered message") { server.messages.any { it.params["door"] == 1 } }
        val message = server.messages.first { it.params["door"] == 1 }
        assertEquals(41.5, message.latitude!!, 1e-5)
        assertEquals(1_700_000_000L, message.time)
    }
}
