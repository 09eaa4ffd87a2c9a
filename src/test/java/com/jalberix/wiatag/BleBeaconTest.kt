/*
 * Drives the Bluetooth LE beacon scan under Robolectric. A beacon id arrives through the config, a
 * server command or stored preferences. Each test counts the scan callbacks registered on the
 * shadow LE scanner to see whether a scan started or stopped. Scan results are fed by hand into
 * every registered callback. A found or lost beacon is then checked three ways: a start of
 * SendBleService, the status kept in preferences, and a ble param of 1 or 0 on the server's
 * received messages.
 */
package com.jalberix.wiatag

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.os.Looper
import com.jalberix.wiatag.data.models.BeaconWidget
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.Widgets
import com.jalberix.wiatag.data.models.WidgetsList
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.services.SendBleService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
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

/** The beacon scan follows the config and tracking, and the beacon state reaches the server. */
@RunWith(RobolectricTestRunner::class)
class BleBeaconTest {

    private val bg = BgTracking()
    private val app = bg.app
    private val adapter: BluetoothAdapter =
        (app.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter

    @Before
    fun setUp() {
        bg.setUp()
        // Permissions and the adapter are set after bg.setUp() runs, so every test starts with
        // both Bluetooth permissions granted and the adapter enabled.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(adapter).setEnabled(true)
    }

    @After
    fun tearDown() = bg.tearDown()

    /**
     * The callbacks currently registered with the shadow LE scanner: one entry means a scan is
     * running, and none means it was stopped.
     */
    private fun scans(): Set<ScanCallback> = shadowOf(adapter.bluetoothLeScanner).scanCallbacks

    private fun setBeaconId(id: String) {
        app.preferences.setConfig(app, Config(widgetsList = WidgetsList(widgets = Widgets(ble = BeaconWidget(bleid = id)))))
    }

    private fun see(address: String) {
        // The result carries RSSI -60, no scan record and a zero timestamp, so only the device
        // address can decide a match.
        val result = ScanResult(adapter.getRemoteDevice(address), null, -60, 0L)
        // The set is copied first, so a callback that starts or stops a scan while handling the
        // result does not change the set being iterated. The main looper is then idled to run
        // whatever the callbacks posted.
        scans().toList().forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The configured beacon is found, then lost once it is unseen for a minute; each state is sent. */
    @Test
    fun theConfiguredBeaconIsScannedForAndItsStateSent() {
        val server = bg.startServer()
        // The id is stored lower-case without colons, yet the device seen below reports
        // AA:BB:CC:DD:EE:FF and still matches, so the match ignores both case and separators.
        setBeaconId("aabbccddeeff")
        assertEquals(1, scans().size)

        see("11:22:33:44:55:66")
        assertNull("another device changes nothing", bg.nextStart(SendBleService::class.java))
        see("AA:BB:CC:DD:EE:FF")
        // Once SendBleService has been run, the server is polled for up to five seconds for a
        // message whose ble param is 1. The preference holding the status to send must read 1 as
        // well.
        bg.runNextStart(SendBleService::class.java)
        bg.idleFor(11)
        waitUntil(5_000, "the beacon state") { server.messages.any { it.params["ble"] == 1 } }
        assertEquals(1, app.preferences.getBleStatusToSend())

        bg.idleFor(30)
        assertEquals("seen within the minute", 1, app.preferences.getBleStatusToSend())
        // The check reads wall-clock time, which the looper's clock doesn't move: the beacon is
        // made last seen over a minute ago.
        MainApplication::class.java.getDeclaredField("bleLastSeenTime").apply { isAccessible = true }
            .setLong(app, System.currentTimeMillis() - 61_000)
        // With bleLastSeenTime set 61 seconds back, this check finds the beacon over the
        // one-minute limit. The status becomes 0 and is then sent the same way as the found state.
        bg.idleFor(30)
        assertEquals("unseen for a minute: lost", 0, app.preferences.getBleStatusToSend())
        bg.runNextStart(SendBleService::class.java)
        bg.idleFor(11)
        waitUntil(5_000, "the lost state") { server.messages.any { it.params["ble"] == 0 } }

        // Clearing the configured id must unregister the callback, leaving no scan.
        setBeaconId("")
        assertEquals("scan stopped", 0, scans().size)
    }

    @Test
    fun chatCommandsFromTheServerSwitchTheBeaconScan() {
        val server = bg.startServer()
        // The login runs on Dispatchers.IO and is polled rather than awaited, which keeps the test
        // thread free to check the server.
        val login = GlobalScope.async(Dispatchers.IO) {
            app.wiaTagRepository.loginHostPort(Credentials(BG_UNIT_ID, BG_UNIT_PASSWORD, "127.0.0.1", server.port))
        }
        waitUntil(5_000, "the command connection") { login.isCompleted && server.hasKeptConnection(BG_UNIT_ID) }

        // The text after the bleid: prefix in the command's s field sets the beacon id. A scan
        // starting shows that the id reached the scanner.
        assertTrue(server.sendCommand(BG_UNIT_ID, """{"f":1,"id":"b-1","s":"bleid:AA:BB:CC:DD:EE:FF"}"""))
        waitUntil(5_000, "the scan started") { scans().size == 1 }
        see("AA:BB:CC:DD:EE:FF")
        // Seeing the commanded address leads to a start of SendBleService, the same as for a
        // configured id.
        assertNotNull("the beacon state sent", bg.nextStart(SendBleService::class.java))
        // The switched id outlives the scan: a tracking (re)start scans for it again.
        app.restartBle()
        assertEquals(1, scans().size)

        // An empty value after bleid: clears the id, and the scan's callback is removed.
        assertTrue(server.sendCommand(BG_UNIT_ID, """{"f":1,"id":"b-2","s":"bleid:"}"""))
        waitUntil(5_000, "the scan stopped") { scans().isEmpty() }
    }

    @Test
    fun trackingScansForTheStoredBeaconUntilItStops() {
        bg.startServer()
        // The id is written straight to preferences with no config, so the scan below can only
        // come from tracking reading the stored value when it starts.
        app.preferences.setBleUUID("aabbccddeeff")
        val tracking = bg.startTracking()
        assertEquals(1, scans().size)
        // Destroying the tracking object must stop the scan it started.
        tracking.destroy()
        assertEquals(0, scans().size)
    }
}
