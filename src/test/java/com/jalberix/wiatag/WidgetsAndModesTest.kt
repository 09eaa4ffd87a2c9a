/*
 * Tests the widget settings list, the custom operation mode with its tracker choice, and the
 * chat's attach panel, using a local ChatSettingsServer that setUp logs in to. Each test reaches
 * its screen through open, which skips onboarding and waits for main_fragment, and then through
 * navigate and current, which follow navigation actions and return the shown fragment. Settings
 * tests act on fragment bindings and check both the stored preferences and what the main screen
 * shows. Mode tests start LocationTrackingService by hand and read the GPS request intervals from
 * the LocationManager shadow. setUp clears static state left by earlier tests, and tearDown ends
 * the activity and stops the server.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.MainFragment
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridAdapter
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment
import com.jalberix.wiatag.presentation.screens.settings.ChangeModeFragment
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment
import com.jalberix.wiatag.presentation.screens.settings.WidgetSettingsFragmentDialog
import com.jalberix.wiatag.presentation.screens.settings.WidgetsListAdapter
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.receivers.LiteModeReceiver
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType as ShownType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The widgets settings, the custom mode and tracker choice, and the attach panel. */
@RunWith(RobolectricTestRunner::class)
class WidgetsAndModesTest {

    /**
     * The shared application from ChatSettingsSupport; all preference reads and writes in these
     * tests go through it.
     */
    private val app = ChatSettingsSupport.app
    /**
     * A new server for each test instance, built with the same UNIT and PASSWORD that login uses;
     * tearDown stops it.
     */
    private val server = ChatSettingsServer(ChatSettingsSupport.UNIT, ChatSettingsSupport.PASSWORD)

    @Before
    fun setUp() {
        // Must run before any screen of this test observes the list, or the stale observer takes
        // the first list sent.
        dropStaleWidgetListObservers()
        // FileProvider keeps, statically, the roots of the first test that used it; each test has
        // its own files folder, so they are read again.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // Signs in against this test's server, so configuration changes are sent to it, as the
        // custom-mode test checks through server.param.
        ChatSettingsSupport.login(server)
    }

    /**
     * Set by open and ended by tearDown; it stays null in a test that never opens the activity.
     */
    private var controller: ActivityController<MainActivity>? = null

    /**
     * Robolectric keeps static fields and never ends an earlier test's activity: a main screen left
     * resumed (AppStartTest's, for one) keeps observing WidgetsViewModel's static widget list, a
     * single-delivery event, and takes every list meant for the screens of this test.
     */
    @Suppress("UNCHECKED_CAST")
    private fun dropStaleWidgetListObservers() {
        // get(null) works because the field is static; the cast reads it as an untyped LiveData so
        // any observer can be removed.
        val list = WidgetsViewModel::class.java.getDeclaredField("_widgetsList")
            .apply { isAccessible = true }.get(null) as LiveData<Any?>
        // mObservers is LiveData's private observer map; only its keys, the observers themselves,
        // are needed.
        val observers = LiveData::class.java.getDeclaredField("mObservers")
            .apply { isAccessible = true }.get(list) as Iterable<Map.Entry<Observer<Any?>, Any>>
        // map copies the keys into a list first, so removing observers does not change the map
        // while it is being iterated.
        observers.map { it.key }.forEach { list.removeObserver(it) }
    }

    /** Ends the activity, as leaving the app does, so no screen of this test outlives it (see above). */
    @After
    fun tearDown() {
        // runCatching keeps a failing lifecycle step from skipping server.stop.
        controller?.let { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** The main screen as the launcher opens it, then [destination] reached by [action]. */
    private fun open(action: Int, destination: Int): Pair<MainActivity, Fragment> {
        // Marks onboarding as skipped before the activity is built; the wait below then expects
        // main_fragment.
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_onboarding_skip_clicked", true).commit()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller!!.get()
        val nav = activity.findNavController(R.id.nav_host)
        waitUntil(message = "the main screen") { nav.currentDestination?.id == R.id.main_fragment }
        // Returns the activity together with the reached fragment, so tests can keep navigating
        // from it.
        return activity to navigate(activity, action, destination)
    }

    private fun current(activity: MainActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // The primary navigation fragment is the one the nav host shows; waiting for its view
        // makes sure the bindings the tests read exist.
        waitUntil(message = "the fragment") { host.childFragmentManager.primaryNavigationFragment?.view != null }
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /**
     * Takes an action id, not a destination; the wait checks the destination the action should
     * lead to, so a mismatched pair fails with the message the destination.
     */
    private fun navigate(activity: MainActivity, action: Int, destination: Int): Fragment {
        val nav = activity.findNavController(R.id.nav_host)
        nav.navigate(action)
        waitUntil(message = "the destination") { nav.currentDestination?.id == destination }
        return current(activity)
    }

    /**
     * Covers only laid-out children, not the whole adapter, so a row off screen is missing and row
     * below throws NoSuchElementException.
     */
    private fun holders(recycler: RecyclerView): List<WidgetsListAdapter.ViewHolder> =
        (0 until recycler.childCount).map { recycler.getChildViewHolder(recycler.getChildAt(it)) as WidgetsListAdapter.ViewHolder }

    /**
     * The screen's WidgetType, imported as ShownType, is a different enum from the stored
     * WidgetType, so rows are matched by the shown one.
     */
    private fun row(recycler: RecyclerView, type: ShownType) =
        holders(recycler).first { it.widget?.widgetType == type }

    /**
     * Stored widgets sorted by position, so take(3) gives the first three in stored order.
     */
    private fun stored() = app.preferences.getWidgets().sortedBy { it.position }

    /** Reordered, hidden and configured widgets are stored and shown so on the main screen. */
    @Test
    @Config(qualifiers = "h2000dp") // every row and grid cell laid out at once
    fun widgetsReorderedHiddenAndConfiguredAreStoredAndShown() {
        val (activity, _) = open(R.id.action_main_fragment_to_settings_fragment, R.id.settings_fragment)
        val settings = navigate(activity, R.id.action_settings_fragment_to_widgets_settings_fragment, R.id.widgets_settings_fragment) as WidgetsSettingsFragment
        val recycler = settings.binding.widgetsRecyclerView
        // Eight items in both the adapter and the laid-out children, so every holder exists before
        // rows are looked up.
        waitUntil(message = "the widget rows") { recycler.adapter!!.itemCount == 8 && recycler.childCount == 8 }

        // Reorder mode: the SOS row is dragged from the top to the third place, the beacon hidden.
        settings.binding.topAppBar.menu.performIdentifierAction(R.id.reorder, 0)
        // Idling lets the reorder menu action take effect before the move.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // onMove is called as the touch helper would call it for a drag, with the holders at
        // adapter positions 0 and 2.
        settings.SimpleItemTouchHelperCallback().onMove(recycler,
            recycler.findViewHolderForAdapterPosition(0)!!, recycler.findViewHolderForAdapterPosition(2)!!)
        // Rows are looked up only after layout has caught up with the moved adapter.
        waitUntil(message = "the rows laid out") { !recycler.isComputingLayout && !recycler.hasPendingAdapterUpdates() }
        row(recycler, ShownType.BEACON)
            .binding.visibilitySwitch.performClick()
        // The check action ends reorder mode, and the wait below polls the stored order rather
        // than asserting it at once.
        settings.binding.topAppBar.menu.performIdentifierAction(R.id.check, 0)
        // Worked order: moving SEND_SOS from position 0 to 2 shifts STATUS and CHAT up one place
        // each, giving STATUS, CHAT, SEND_SOS.
        waitUntil(message = "the stored order") { stored().take(3).map { it.widgetType } == listOf(WidgetType.STATUS, WidgetType.CHAT, WidgetType.SEND_SOS) }
        // The beacon's switch was clicked once, so its stored widget ends up hidden.
        assertFalse(stored().first { it.widgetType == WidgetType.BEACON }.isVisible)

        // The SOS widget configured: small, with an emergency phone.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Clicking the SOS row opens its settings dialog as a navigation destination.
        row(recycler, ShownType.SEND_SOS).binding.root.performClick()
        val nav = activity.findNavController(R.id.nav_host)
        waitUntil(message = "the widget dialog") { nav.currentDestination?.id == R.id.widget_setting_fragment }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // The dialog destination is found among the nav host's child fragments, like the screens.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<WidgetSettingsFragmentDialog>().first()
        waitUntil(message = "the dialog view") { dialog.view != null }
        // The phone field shows for the SOS widget, so the test can fill it.
        assertEquals(View.VISIBLE, dialog.binding.inputLayout.visibility)
        dialog.binding.inputEditText.setText("5550100")
        // smallView picks the small size, which is checked below as isExtended false.
        dialog.binding.smallView.performClick()
        dialog.dismiss()
        waitUntil(message = "the stored phone") {
            app.preferences.getConfig(app).widgetsList?.widgets?.sos?.emergencyNumber == "5550100"
        }
        // Phone and size are awaited separately, in the config and in the widget list, after the
        // dialog is dismissed.
        waitUntil(message = "the stored size") { !stored().first { it.widgetType == WidgetType.SEND_SOS }.isExtended }
        // The order stored before the dialog opened is kept.
        assertEquals(listOf(WidgetType.STATUS, WidgetType.CHAT, WidgetType.SEND_SOS), stored().take(3).map { it.widgetType })

        // The main screen's grid: the header, seven widgets in the new order, SOS in a small cell.
        nav.popBackStack(R.id.main_fragment, false)
        val main = current(activity) as MainFragment
        // The grid sits in MainFragment's own nav host, localNavFragment, not in the activity's.
        val inner = main.childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment
        waitUntil(message = "the grid") { inner.childFragmentManager.fragments.any { it is WidgetsGridFragment && it.view != null } }
        val grid = inner.childFragmentManager.fragments.filterIsInstance<WidgetsGridFragment>().first().binding.widgetsRecyclerView
        // Waiting until position 3 has a holder makes sure positions 1 to 3, read below, are laid
        // out.
        waitUntil(message = "the grid cells") { grid.adapter!!.itemCount == 8 && grid.findViewHolderForAdapterPosition(3) != null }
        // Starting at 1 skips the header at 0, so titles[0] belongs to the first widget.
        val titles = (1..3).map { ChatSettingsSupport.texts(grid.findViewHolderForAdapterPosition(it)!!.itemView) }
        assertTrue(titles.toString(), titles[0].contains(app.getString(R.string.status)))
        assertTrue(titles.toString(), titles[1].contains(app.getString(R.string.chat)))
        assertTrue(titles.toString(), titles[2].contains(app.getString(R.string.send_sos)))
        // The SOS cell at position 3 uses the small holder because isExtended was cleared.
        assertTrue(grid.findViewHolderForAdapterPosition(3) is WidgetsGridAdapter.MiniViewHolder)
    }

    /** Back in reorder mode drops the dragged order: nothing stored, the rows reloaded as stored. */
    @Test
    @Config(qualifiers = "h2000dp")
    fun backInReorderModeDiscardsTheNewOrder() {
        val (activity, _) = open(R.id.action_main_fragment_to_settings_fragment, R.id.settings_fragment)
        val settings = navigate(activity, R.id.action_settings_fragment_to_widgets_settings_fragment, R.id.widgets_settings_fragment) as WidgetsSettingsFragment
        val recycler = settings.binding.widgetsRecyclerView
        waitUntil(message = "the widget rows") { recycler.adapter!!.itemCount == 8 && recycler.childCount == 8 }
        // The order before any move, compared below with both the rows and the store after back.
        val before = stored().map { it.widgetType }

        settings.binding.topAppBar.menu.performIdentifierAction(R.id.reorder, 0)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Moves position 0 to 3, then presses back without the check action.
        settings.SimpleItemTouchHelperCallback().onMove(recycler,
            recycler.findViewHolderForAdapterPosition(0)!!, recycler.findViewHolderForAdapterPosition(3)!!)
        // Back in reorder mode must leave the user on this screen rather than pop it.
        activity.onBackPressed()

        val nav = activity.findNavController(R.id.nav_host)
        assertEquals(R.id.widgets_settings_fragment, nav.currentDestination?.id)
        // The reorder item showing again means reorder mode has ended.
        assertTrue(settings.binding.topAppBar.menu.findItem(R.id.reorder).isVisible)
        // Compared by the type field, because the shown and stored enums differ; a missing holder
        // gives null and keeps the wait going.
        waitUntil(message = "the rows reloaded") {
            (0 until 8).map { recycler.findViewHolderForAdapterPosition(it) as WidgetsListAdapter.ViewHolder? }
                .map { it?.widget?.widgetType?.type } == before.map { it.type }
        }
        // The move was never stored.
        assertEquals(before, stored().map { it.widgetType })
    }

    /**
     * Intervals of the GPS requests registered with the LocationManager shadow; the list is empty
     * once all requests are removed.
     */
    private fun gpsIntervals(): List<Long> {
        val locationManager = app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return shadowOf(locationManager).getLocationRequests(LocationManager.GPS_PROVIDER).map { it.intervalMillis }
    }

    /**
     * Builds the service from the LocationTrackingService start that ChatSettingsSupport.nextStart
     * returns, creates it and runs its start command; callers must destroy it.
     */
    private fun startTrackingService() =
        Robolectric.buildService(LocationTrackingService::class.java,
            ChatSettingsSupport.nextStart(LocationTrackingService::class.java)).create().startCommand(0, 1)

    /** Custom-mode parameters edited and left by back are saved, sent, and pick the continuous tracker. */
    @Test
    fun customModeParametersAreSavedSentAndDriveTheTracker() {
        // Location permissions are granted so the tracking service started at the end can register
        // requests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val (activity, _) = open(R.id.action_main_fragment_to_settings_fragment, R.id.settings_fragment)
        val modes = navigate(activity, R.id.action_settings_fragment_to_change_mode_fragment, R.id.change_mode_fragment) as ChangeModeFragment
        // The custom mode must be stored before its parameters are edited.
        modes.binding.customModeCard.performClick()
        waitUntil(message = "the custom mode stored") { app.preferences.getConfig(app).operationMode?.mode == 2 }
        modes.binding.locationButton.performClick()
        val nav = activity.findNavController(R.id.nav_host)
        waitUntil(message = "the custom settings") { nav.currentDestination?.id == R.id.custom_mode_settings_fragment }
        val custom = current(activity) as CustomModeSettingsFragment
        // Edits start only once the fields show values, so the edits replace those values.
        waitUntil(message = "the fields filled") { custom.binding.dataSendingEditText.text.isNotEmpty() }

        custom.binding.dataCollectionEditText.setText("30")
        custom.binding.dataCollectionUnitsSpinner.setSelection(0) // seconds
        custom.binding.dataSendingEditText.setText("5")
        custom.binding.dataSendingUnitsSpinner.setSelection(1) // minutes
        custom.binding.maxAccuracyButton.text = "25"
        // The stored check below expects maxAccuracyEnable true and maxAccuracy 25 after this
        // click.
        custom.binding.maxAccuracyButton.performClick()
        // Back goes through the dispatcher, so the screen's back handling stores the values and
        // leaves.
        activity.onBackPressedDispatcher.onBackPressed()

        // Worked units: 30 in seconds is stored as 30, and 5 in minutes as 5 × 60 = 300 seconds.
        waitUntil(message = "the stored parameters") {
            app.preferences.getConfig(app).operationMode?.custom?.let {
                it.dataCollectionTimeout == 30L && it.dataSendingTimeout == 300L &&
                    it.filtration?.maxAccuracyEnable == true && it.filtration?.maxAccuracy == 25L
            } == true
        }
        // The uploaded config.cfg must carry the same values in its JSON.
        waitUntil(message = "the config on the server") {
            (server.param("config.cfg") as? ByteArray)?.let { String(it) }?.let {
                it.contains("\"dataCollectionTimeout\":30") && it.contains("\"dataSendingTimeout\":300")
            } == true
        }
        waitUntil(message = "back on the mode screen") { nav.currentDestination?.id == R.id.change_mode_fragment }

        // Below 60 s of collection the continuous tracker runs: fixes asked every second.
        LocationTrackingService.start(app)
        val service = startTrackingService()
        // A single GPS request every 1000 ms means only the continuous tracker registered.
        waitUntil(message = "the continuous requests") { gpsIntervals() == listOf(1000L) }
        // Destroyed so its requests do not leak into later tests.
        service.destroy()
    }

    /** Back with a blank parameter keeps the user on the custom-mode screen and saves nothing. */
    @Test
    fun blankCustomParameterBlocksLeaving() {
        val (activity, _) = open(R.id.action_main_fragment_to_settings_fragment, R.id.settings_fragment)
        val modes = navigate(activity, R.id.action_settings_fragment_to_change_mode_fragment, R.id.change_mode_fragment) as ChangeModeFragment
        modes.binding.locationButton.performClick()
        val nav = activity.findNavController(R.id.nav_host)
        waitUntil(message = "the custom settings") { nav.currentDestination?.id == R.id.custom_mode_settings_fragment }
        val custom = current(activity) as CustomModeSettingsFragment
        waitUntil(message = "the fields filled") { custom.binding.dataSendingEditText.text.isNotEmpty() }
        // A snapshot of the stored custom parameters, to show later that nothing was saved.
        val storedBefore = app.preferences.getConfig(app).operationMode?.custom

        // One blank required field is enough to block leaving; the valid change to collection
        // shows that nothing is saved either.
        custom.binding.dataSendingEditText.setText("")
        custom.binding.dataCollectionEditText.setText("45")
        activity.onBackPressedDispatcher.onBackPressed()
        // Idling runs the back handling and the toast before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertEquals(R.id.custom_mode_settings_fragment, nav.currentDestination?.id)
        assertEquals(app.getString(R.string.please_fill_required_fields), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(storedBefore, app.preferences.getConfig(app).operationMode?.custom)
    }

    /** The service picks the standard, lite or flashes tracker from the stored mode. */
    @Test
    fun trackingServicePicksTheTrackerOfTheMode() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        // runMode stores the mode in the config, starts and runs the service, runs check, then
        // destroys the service and waits until every GPS request is gone, so each mode starts from
        // none.
        fun runMode(mode: OperationMode, check: () -> Unit) {
            val config = app.preferences.getConfig(app)
            config.operationMode = mode
            app.preferences.setConfig(app, config)
            LocationTrackingService.start(app)
            val service = startTrackingService()
            check()
            service.destroy()
            waitUntil(message = "the requests removed") { gpsIntervals().isEmpty() }
        }

        // Standard mode asks for GPS fixes every 8000 ms.
        runMode(OperationMode(mode = LocationTrackingService.STANDARD_MODE)) {
            waitUntil(message = "the standard requests") { gpsIntervals() == listOf(8000L) }
        }
        runMode(OperationMode(mode = LocationTrackingService.LITE_MODE)) {
            // Lite mode schedules an alarm for LiteModeReceiver, read through BgTracking, and
            // registers no GPS request.
            val bg = BgTracking()
            assertNotNull("the lite alarm", bg.alarmFor(LiteModeReceiver::class.java))
            assertTrue(gpsIntervals().isEmpty())
        }
        // Custom mode with 60 s of collection is not below 60 s, so the flashes tracker runs at
        // 500 ms; 30 s in the earlier test gave the continuous 1000 ms.
        runMode(OperationMode(mode = LocationTrackingService.CUSTOM_MODE,
            custom = CustomMode(dataCollectionTimeout = 60, dataSendingTimeout = 60))) {
            waitUntil(message = "the flash requests") { gpsIntervals() == listOf(500L) }
        }
    }

    /**
     * Depth-first search that checks the view before its children and returns the first view whose
     * tag equals tag, or null if none does.
     */
    private fun withTag(view: View, tag: Any): View? = when {
        view.tag == tag -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { withTag(view.getChildAt(it), tag) }
        else -> null
    }

    /**
     * Opens the attach panel, then clicks the item tagged with the attachment type; the !! fails
     * the test if the panel has no such item.
     */
    private fun tapAttachItem(chat: ChatFragment, type: AttachmentType) {
        chat.binding.chatView.findViewById<View>(com.jalberix.chat.R.id.attachButton).performClick()
        val panel = chat.binding.chatView.findViewById<View>(com.jalberix.chat.R.id.attachmentsPanelView)
        withTag(panel, type)!!.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** The attach panel's camera takes a photo and sends it, image opens the picker, QR the reader. */
    @Test
    fun attachPanelStartsCameraImagePickerAndQrReader() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        val (activity, fragment) = open(R.id.action_main_fragment_to_chat_fragment, R.id.chat_fragment)
        val chat = fragment as ChatFragment
        val shadowActivity = shadowOf(activity)

        tapAttachItem(chat, AttachmentType.CAMERA)
        // nextStartedActivityForResult pops, so each check sees only the launch from the latest
        // tap.
        val camera = shadowActivity.nextStartedActivityForResult
        assertNotNull("the camera", camera)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.action)
        // The camera must be given a file URI to write the photo to.
        assertNotNull("the photo's file", camera.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT))
        // Answers the camera request with RESULT_OK and an empty intent.
        shadowActivity.receiveResult(camera.intent, Activity.RESULT_OK, Intent())
        // The accepted photo is expected to start SendImageService; nextStart takes that start
        // from the queue.
        ChatSettingsSupport.nextStart(SendImageService::class.java)

        tapAttachItem(chat, AttachmentType.IMAGE)
        val picker = shadowActivity.nextStartedActivityForResult
        assertNotNull("the image picker", picker)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        assertEquals("image/*", picker.intent.type)

        tapAttachItem(chat, AttachmentType.QR)
        val nav = activity.findNavController(R.id.nav_host)
        waitUntil(message = "the QR reader") { nav.currentDestination?.id == R.id.qr_fragment }
        // The QR item navigates inside the app, so no activity is launched for a result.
        assertNull(shadowActivity.nextStartedActivityForResult)
    }
}
