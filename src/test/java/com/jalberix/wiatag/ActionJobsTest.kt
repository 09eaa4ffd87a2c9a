/*
 * Drives the main screen's actions end to end under Robolectric and checks what a local TcpServer
 * receives. gridWidgetHolder finds a widget's card by scrolling and laying out the grid.
 * ActionTestBase owns the per-test lifecycle: it resets carried-over state, starts the server,
 * writes onboarding and credential preferences with commit, grants location and camera
 * permissions, and afterwards finishes the activities it built and stops the server. Each test
 * starts MainActivity, taps a widget, sends a command or passes a launch intent, then calls
 * runUntil, which feeds a GPS fix, runs any action services the app started and advances the main
 * looper until a condition holds. Preferences are written in @Before, before any activity is
 * built, and logInForCommands must come before server.sendCommand.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.nfc.NfcAdapter
import android.provider.MediaStore
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.google.zxing.BarcodeFormat
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.QrReaderFragment
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment
import com.jalberix.wiatag.presentation.screens.main.StatusFragmentDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import android.content.pm.PackageManager
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import com.jalberix.wiatag.presentation.views.ToastSosView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridAdapter
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import stubs.servers.TcpServer

/** The holder of the [type] widget in the main screen's grid, laid out as on a phone screen. */
internal fun gridWidgetHolder(activity: Activity, type: WidgetType): RecyclerView.ViewHolder {
    // Assigned inside the waitUntil block on each attempt; the final !! relies on waitUntil having
    // seen the block return true.
    var found: RecyclerView.ViewHolder? = null
    waitUntil(message = "the $type widget") {
        // Before the grid is inflated this returns false, so the wait simply tries again.
        val recycler = activity.findViewById<RecyclerView>(R.id.widgetsRecyclerView) ?: return@waitUntil false
        val count = recycler.adapter?.itemCount ?: 0
        // Positions are scanned in order and the first matching holder wins; with an empty adapter
        // the count is 0 and found stays null.
        found = (0 until count).firstNotNullOfOrNull { position ->
            recycler.scrollToPosition(position)
            // The recycler is not laid out on its own here, and findViewHolderForAdapterPosition
            // only sees bound children, so each scroll is followed by an explicit measure and
            // layout at a fixed 1080x1920 size.
            recycler.measure(
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
            )
            recycler.layout(0, 0, 1080, 1920)
            // A holder that is not a CardViewHolder, or a card of another WidgetType, yields null
            // and the scan moves to the next position.
            recycler.findViewHolderForAdapterPosition(position)?.takeIf { holder ->
                (holder as? WidgetsGridAdapter.CardViewHolder)?.widget?.widgetType == type
            }
        }
        found != null
    }
    return found!!
}

/**
 * The actions of the main screen run against the TCP stand-in: the unit is logged in
 * through saved credentials pointing at it, a fix is fed to the location manager, and the services
 * the screen starts are run as the system would run them.
 */
abstract class ActionTestBase {

    protected val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Created in startServerAndLogIn, so it is set before any test body runs.
     */
    protected lateinit var server: TcpServer
    /**
     * Keeps every service controller runStartedServices builds, so each started service stays
     * referenced for the rest of the test.
     */
    private val services = mutableListOf<ServiceController<*>>()
    /**
     * Start id passed to startCommand, shared by all action services; the first start gets 1, the
     * next 2, and so on.
     */
    private var serviceStarts = 0

    /**
     * Coordinates of the fix runUntil feeds on every step, which assertPosition expects back
     * within 1e-5 degrees.
     */
    protected val latitude = 53.9045
    protected val longitude = 27.5615

    /**
     * Every MainActivity controller built by startMainScreen, finished in stopServer.
     */
    private val activities = mutableListOf<ActivityController<MainActivity>>()

    @Before
    fun startServerAndLogIn() {
        resetCarriedOverState(app)
        // Port 0 is passed and the chosen port is read back from server.port for the saved
        // credentials.
        server = TcpServer(0).addUnit(UNIT, PASSWORD)
        server.start()
        // commit writes synchronously, so the onboarding flag and credentials are stored before
        // startMainScreen builds the activity.
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_onboarding_skip_clicked", true).commit()
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString("KEY_CREDENTIALS", Gson().toJson(Credentials(UNIT, PASSWORD, "127.0.0.1", server.port)))
            .commit()
        // CAMERA is granted for the photo and QR tests;
        // qrReaderOpensOnceTheLocationAloneWasAskedFor denies fine location again after this.
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA
        )
    }

    @After
    fun stopServer() {
        // Activities are finished before the server stops.
        finishStartedActivities(activities)
        server.stop()
    }

    protected fun startMainScreen(intent: Intent? = null): MainActivity {
        // A given intent becomes the launch intent, which is how the NFC tests deliver a tag.
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent)
        activities.add(controller)
        // setup drives the activity through create, start and resume.
        val activity = controller.setup().get()
        val navController = activity.findNavController(R.id.nav_host)
        // Tests act only once the navigation graph has reached main_fragment.
        waitUntil(message = "the main screen") { navController.currentDestination?.id == R.id.main_fragment }
        return activity
    }

    /** Taps the widget of [type] in the main screen's grid. */
    protected fun clickGridWidget(activity: MainActivity, type: WidgetType) {
        // The click goes to the itemCard view inside the holder, not to the holder's root view.
        gridWidgetHolder(activity, type).itemView.findViewById<View>(R.id.itemCard).performClick()
    }

    /**
     * Runs the main looper forward in small steps, as time passes on a device: a fix is handed to
     * the location manager at each step and each action service the app started is run.
     */
    protected fun runUntil(message: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The deadline uses wall-clock time, while idleFor advances the looper's clock: with the
        // 10 s default a test may run about 10 s of real time however much looper time passes.
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // A fresh fix is fed on every step, stamped with the current wall and elapsed-realtime
            // clocks.
            shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                latitude = this@ActionTestBase.latitude
                longitude = this@ActionTestBase.longitude
                altitude = 200.0
                accuracy = 5f
                time = System.currentTimeMillis()
                elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            })
            // Services queued by the previous step are created and started before the looper moves
            // on, so their work runs in this step.
            runStartedServices()
            // Each step advances the paused main looper by 100 ms and runs whatever falls due; 80
            // steps give about 8 s of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // done is checked before the deadline, so a condition met on the last step still
            // passes.
            if (done()) return
            if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $message")
            // A short real sleep gives background threads, such as the network sends, time to
            // progress between steps.
            Thread.sleep(10)
        }
    }

    private fun runStartedServices() {
        while (true) {
            // Drains the queue of started service intents; null means it is empty.
            val intent = shadowOf(app).nextStartedService ?: return
            // Intents for services outside ACTION_SERVICES are taken off the queue and dropped
            // without running.
            val serviceClass = ACTION_SERVICES.firstOrNull { it.name == intent.component?.className } ?: continue
            // Each start builds a new controller, so two starts of one service class run as two
            // separate instances.
            services.add(Robolectric.buildService(serviceClass, intent).create().startCommand(0, ++serviceStarts))
        }
    }

    protected fun awaitMessage(description: String, match: (TcpServer.DecodedMessage) -> Boolean): TcpServer.DecodedMessage {
        // The server's messages list is polled; once any message matches, first returns the
        // earliest match.
        runUntil(description) { server.messages.any(match) }
        return server.messages.first(match)
    }

    protected fun assertPosition(message: TcpServer.DecodedMessage) {
        assertEquals(latitude, message.position.latitude, 1e-5)
        assertEquals(longitude, message.position.longitude, 1e-5)
    }


    /** Runs the app until it starts an activity for a result with [action], and returns that request. */
    protected fun awaitActivityForResult(activity: MainActivity, action: String): Intent {
        // Set by the runUntil block; the !! at the end relies on runUntil returning only once it
        // is non-null.
        var request: Intent? = null
        runUntil("an activity for $action") {
            // Drains started-for-result activities; requests with another action are consumed and
            // lost.
            while (request == null) {
                val next = shadowOf(activity).nextStartedActivityForResult ?: break
                if (next.intent.action == action) request = next.intent
            }
            request != null
        }
        return request!!
    }

    /** The camera app writes [photo] where it was asked to and returns RESULT_OK. */
    protected fun cameraTakes(activity: MainActivity, photo: ByteArray) {
        val request = awaitActivityForResult(activity, MediaStore.ACTION_IMAGE_CAPTURE)
        @Suppress("DEPRECATION")
        val output = request.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // Writes the bytes where the app expects them, then delivers RESULT_OK with an empty
        // intent, as a camera given EXTRA_OUTPUT does.
        app.contentResolver.openOutputStream(output)!!.use { it.write(photo) }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent())
    }

    /** The unit logs in on the server through the app's own login, so the server can push commands. */
    protected fun logInForCommands() {
        // Uses the application's own repository so the session is the one the app uses.
        val repository = (app as MainApplication).wiaTagRepository
        // The blocking login runs on Dispatchers.IO; waitUntil polls isCompleted, and getCompleted
        // throws if called before completion.
        val login = GlobalScope.async(Dispatchers.IO) {
            repository.loginHostPort(Credentials(UNIT, PASSWORD, "127.0.0.1", server.port))
        }
        waitUntil(message = "the login") { login.isCompleted }
        assertEquals(Status.SUCCESS, login.getCompleted().status)
    }

    /**
     * Null when there is no dialog or the latest one is not an appcompat AlertDialog.
     */
    protected fun latestDialog(): AlertDialog? = ShadowDialog.getLatestDialog() as? AlertDialog

    /**
     * The last child fragment of the nav host is taken as the topmost screen or dialog.
     */
    protected fun fragmentOnTop(activity: MainActivity): Fragment? =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host)?.childFragmentManager?.fragments?.lastOrNull()

    companion object {
        const val UNIT = "1234"
        const val PASSWORD = "pass"
        // The only service classes runStartedServices runs.
        private val ACTION_SERVICES = listOf(
            SosService::class.java,
            CurrentLocationService::class.java,
            SendImageService::class.java,
            SendQRService::class.java,
            SendStatusService::class.java,
            SendNFCService::class.java
        )
    }
}

/** The actions from the main screen's widgets grid. */
@RunWith(RobolectricTestRunner::class)
class ActionJobsTest : ActionTestBase() {

    /** Current position from the grid. */
    @Test
    fun currentPositionFromTheGridReachesTheServer() {
        // Unlike the first test, the next one starts no activity and calls the service's static
        // starter directly.
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.SEND_POSITION)
        // !it.sos keeps an SOS message from satisfying this check.
        val message = awaitMessage("a position message") { it.position != null && !it.sos }
        assertEquals(UNIT, message.unitId)
        assertPosition(message)
    }

    /** Text handed to the service goes out with the position. */
    @Test
    fun currentPositionWithTextCarriesTheText() {
        // The intent this queues is run by runStartedServices inside awaitMessage's runUntil.
        CurrentLocationService.sendCurrentLocation(app, "at the gate")
        val message = awaitMessage("a text message") { it.text == "at the gate" }
        assertPosition(message)
    }

    /** A second text handed to the running service while it waits for its fix goes out, and so does the first. */
    @Test
    fun twoTextsBeforeTheFixBothReachTheServer() {
        // Both intents target CurrentLocationService and differ only in KEY_TEXT_EXTRA.
        fun textIntent(text: String) = Intent(app, CurrentLocationService::class.java).putExtra(CurrentLocationService.KEY_TEXT_EXTRA, text)
        // Built directly rather than through runStartedServices, so both starts reach the same
        // service instance with start ids 1 and 2.
        val service = Robolectric.buildService(CurrentLocationService::class.java, textIntent("at the gate")).create().startCommand(0, 1)
        service.withIntent(textIntent("at the dock")).startCommand(0, 2)
        // Awaiting the second text first still passes if the first was sent earlier, since
        // awaitMessage searches all messages received.
        awaitMessage("the second text") { it.text == "at the dock" }
        awaitMessage("the first text") { it.text == "at the gate" }
    }

    @Test
    fun sosFromTheGridReachesTheServerWithThePosition() {
        val activity = startMainScreen()
        // The SOS is sent only after the countdown that sosCancelledInTheCountdownIsNotSent
        // cancels; runUntil's looper steps let it run out.
        clickGridWidget(activity, WidgetType.SEND_SOS)
        val sos = awaitMessage("an SOS message") { it.sos }
        assertEquals(UNIT, sos.unitId)
        assertPosition(sos)
    }


    /** A photo from the grid; the camera's picture reaches the server. */
    @Test
    fun photoFromTheGridReachesTheServer() {
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.SEND_PHOTO)
        // Waits for the camera request the tap leads to, then answers it.
        cameraTakes(activity, PHOTO)
        val message = awaitMessage("an image message") { it.image != null }
        assertArrayEquals(PHOTO, message.image)
        assertPosition(message)
    }

    /** A photo request from the server shows the dialog; taking the photo sends it. */
    @Test
    fun remotePhotoRequestAcceptedSendsThePhoto() {
        val activity = startMainScreen()
        // Logging the unit in is what lets the server push the command below.
        logInForCommands()
        // sendCommand must report success, or the test fails here rather than timing out on the
        // dialog.
        assertTrue(server.sendCommand(UNIT, """{"f":7,"id":"p1"}"""))
        runUntil("the photo request dialog") { latestDialog()?.isShowing == true }
        // The positive button accepts the request and leads to the camera request cameraTakes
        // answers.
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        cameraTakes(activity, PHOTO)
        val message = awaitMessage("an image message") { it.image != null }
        assertArrayEquals(PHOTO, message.image)
    }

    /** Declining the photo request tells the server so. */
    @Test
    fun remotePhotoRequestDeclinedIsReported() {
        startMainScreen()
        logInForCommands()
        assertTrue(server.sendCommand(UNIT, """{"f":7,"id":"p2"}"""))
        runUntil("the photo request dialog") { latestDialog()?.isShowing == true }
        latestDialog()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        // The decline is found by the presence of query_photo_decline in the message's params.
        val message = awaitMessage("the decline") { it.params.containsKey("query_photo_decline") }
        // Cast through Number so the check holds whether the decoded value is an integer or a
        // floating-point number.
        assertEquals(1, (message.params["query_photo_decline"] as Number).toInt())
    }

    /** A picked gallery image with a caption. */
    @Test
    fun galleryImageWithCaptionReachesTheServer() {
        // The picked image is written before the screen starts and is handed back as a file URI.
        val picked = File(app.cacheDir, "picked.jpg").apply { writeBytes(PHOTO) }
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.SEND_IMAGE)
        val request = awaitActivityForResult(activity, Intent.ACTION_OPEN_DOCUMENT)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The view must exist before its children can be looked up.
        runUntil("the send image screen") { fragmentOnTop(activity) is SendImageFragment && fragmentOnTop(activity)?.view != null }
        val screen = fragmentOnTop(activity)!!.requireView()
        // Opens the caption field, types the caption and confirms it, which sends the image.
        screen.findViewById<View>(R.id.sendImageTextView).performClick()
        screen.findViewById<TextView>(R.id.addTextEditText).text = "the gate"
        screen.findViewById<View>(R.id.addTextButton).performClick()
        val message = awaitMessage("an image message") { it.image != null }
        assertArrayEquals(PHOTO, message.image)
        assertEquals("the gate", message.text)
    }

    /** A QR code read by the scanner. */
    @Test
    fun scannedQrCodeReachesTheServer() {
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.SEND_QR)
        runUntil("the QR reader") { fragmentOnTop(activity) is QrReaderFragment && fragmentOnTop(activity)?.view != null }
        (fragmentOnTop(activity) as QrReaderFragment)
            .handleResult(com.google.zxing.Result("QR-4711", byteArrayOf(), arrayOf(), BarcodeFormat.QR_CODE))
        val message = awaitMessage("a QR message") { it.params.containsKey("qr") }
        assertEquals("QR-4711", message.params["qr"])
        assertPosition(message)
    }

    /** With the camera allowed, a request for the location alone still leads on to the QR reader. */
    @Test
    fun qrReaderOpensOnceTheLocationAloneWasAskedFor() {
        // Coarse location and CAMERA stay granted from setup; only fine location is missing.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.SEND_QR)
        runUntil("the permission request") { shadowOf(activity).lastRequestedPermission != null }
        val request = shadowOf(activity).lastRequestedPermission
        // Only fine location is requested, since camera permission is already granted.
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions)
        // The denial is delivered straight to the activity; the QR reader must still open
        // afterwards.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        runUntil("the QR reader") { fragmentOnTop(activity) is QrReaderFragment }
    }

    /** A status chosen in the status dialog is sent and kept. */
    @Test
    fun chosenStatusIsSentAndKept() {
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.STATUS)
        runUntil("the status dialog") { fragmentOnTop(activity) is StatusFragmentDialog && fragmentOnTop(activity)?.view != null }
        val recycler = fragmentOnTop(activity)!!.requireView().findViewById<RecyclerView>(R.id.statusRecycler)
        // Same fixed-size layout as gridWidgetHolder, so the holder at position 1 is bound and
        // clickable.
        recycler.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        recycler.layout(0, 0, 1080, 1920)
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.itemCard).performClick()
        val message = awaitMessage("a status message") { it.params.containsKey("status") }
        // Position 1 is expected to be "busy", sent with status_index 1.
        assertEquals("busy", message.params["status"])
        assertEquals(1, (message.params["status_index"] as Number).toInt())
        // The chosen status is also saved in preferences as a name and index pair.
        assertEquals("busy" to 1, (app as MainApplication).preferences.getStatusToSendConfig())
    }

    /** An NFC tag given to MainActivity is sent as its ID. */
    @Test
    fun nfcTagIdReachesTheServer() {
        // The tag's ID bytes are expected as lowercase hex, two digits per byte: 0x04, 0xA2, 0x3F,
        // 0x11 give "04a23f11".
        val intent = Intent(app, MainActivity::class.java).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x04, 0xA2.toByte(), 0x3F, 0x11))
        // No tap is needed; the tag comes in through the launch intent.
        startMainScreen(intent)
        val message = awaitMessage("an NFC message") { it.params.containsKey("nfc") }
        assertEquals("04a23f11", message.params["nfc"])
    }

    /** Cancelling the SOS countdown sends nothing. */
    @Test
    fun sosCancelledInTheCountdownIsNotSent() {
        val activity = startMainScreen()
        clickGridWidget(activity, WidgetType.SEND_SOS)
        var cancel: View? = null
        runUntil("the SOS countdown") {
            // Scans alertsWarning's children for a ToastSosView and takes its chancel view once it
            // is shown.
            cancel = activity.findViewById<ViewGroup>(R.id.alertsWarning)
                ?.let { alerts -> (0 until alerts.childCount).map { alerts.getChildAt(it) } }
                ?.filterIsInstance<ToastSosView>()?.firstOrNull()?.chancel
            cancel != null
        }
        cancel!!.performClick()
        var steps = 0
        // The block returns true on its 81st call, so about 81 steps of 100 ms run, roughly 8.1 s
        // of looper time.
        runUntil("the countdown's end") { ++steps > 80 }
        // Checked after that wait, so an SOS still pending when the countdown would end is caught.
        assertTrue(server.messages.none { it.sos })
    }

    /** With auto-send off, the tag is sent once the user confirms its ID. */
    @Test
    fun nfcTagWithoutAutoSendIsSentAfterConfirming() {
        // Turns auto-send off before the activity starts.
        app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_is_nfc_autosend_enable", false).commit()
        val intent = Intent(app, MainActivity::class.java).setAction(NfcAdapter.ACTION_TAG_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_ID, byteArrayOf(0x7E, 0x01))
        startMainScreen(intent)
        runUntil("the NFC dialog") { latestDialog()?.isShowing == true }
        // Before confirmation the tag must not have been sent.
        assertTrue(server.messages.none { it.params.containsKey("nfc") })
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val message = awaitMessage("an NFC message") { it.params.containsKey("nfc") }
        // 0x7E then 0x01 encode to "7e01".
        assertEquals("7e01", message.params["nfc"])
    }

    companion object {
        /**
         * Sent through the camera and the gallery, then compared byte for byte with the image the
         * server decodes.
         */
        private val PHOTO = byteArrayOf(0xFF.toByte(), 0xD8.toByte(), 1, 2, 3, 4, 5, 0xFF.toByte(), 0xD9.toByte())
    }
}
