/*
 * Checks the main screen's tracking section and its view model, against a local TcpServer or a
 * port with nothing listening. startTracking saves credentials for the given port, starts the
 * screen through MainScreenRig, taps the start switch, runs the started services and then feeds
 * one fix; tests poll the text views until they show the expected values. The first test expects
 * the fix to be shown, sent and copied. The second expects the black box with the unsent count and
 * an error when connecting fails. The last checks that a cleared TrackingInfoViewModel no longer
 * updates its LiveData on MESSAGE_SENT.
 */
package com.jalberix.wiatag

import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventFactory
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.MainFragment
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.servers.TcpServer

/**
 * The tracking section shows the last fix, the last sent time, and the unsent count with
 * the last error; the copy button puts the coordinates on the clipboard.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingInfoTest {

    /**
     * Nullable because only aFixIsShownSentAndCopied starts a server; stopServer does nothing when
     * it is null.
     */
    private var server: TcpServer? = null

    @After
    fun stopServer() {
        server?.stop()
    }

    /**
     * A fixed fix: 10 m/s, 34 m altitude and 5 m accuracy drive the unit conversions checked in
     * aFixIsShownSentAndCopied.
     */
    private fun fix() = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = 52.520008
        longitude = 13.404954
        altitude = 34.0
        speed = 10f
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
    }

    private fun startTracking(port: Int): Pair<MainScreenRig, MainFragment> {
        val rig = MainScreenRig()
        rig.app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString("KEY_CREDENTIALS", Gson().toJson(Credentials("1234", "pass", "127.0.0.1", port)))
            .commit()
        val fragment = rig.start()
        // The switch tap queues the tracking start, which runStartedServices then runs.
        fragment.requireView().findViewById<View>(R.id.startServiceSwitch).performClick()
        rig.runStartedServices()
        val locationManager = rig.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix is fed once, after the started services have run.
        shadowOf(locationManager).simulateLocation(fix())
        return rig to fragment
    }

    private fun MainFragment.text(id: Int) = requireView().findViewById<TextView>(id).text.toString()

    @Test
    fun aFixIsShownSentAndCopied() {
        // Also stored in the field so stopServer stops it if an assertion fails.
        val server = TcpServer(0).addUnit("1234", "pass").also { it.start(); server = it }
        val (rig, fragment) = startTracking(server.port)

        waitUntil(message = "the coordinates") { fragment.text(R.id.locationText) == "52.520008, 13.404954" }
        // Robolectric's default locale is en-US: imperial units (10 m/s = 22 mph, 34 m = 112 ft, 5 m = 16 ft).
        assertEquals("22 " + rig.app.getString(R.string.mph), fragment.text(R.id.speedText))
        assertEquals("112 " + rig.app.getString(R.string.ft), fragment.text(R.id.altitudeText))
        // Only "16" is checked, since the text may carry more than the number.
        assertTrue(fragment.text(R.id.accuracyTextView).contains("16"))

        waitUntil(message = "the fix on the server") { server.messages.any { it.position != null } }
        val sent = server.messages.first { it.position != null }
        // The sent latitude must match the fix within 1e-5 degrees.
        assertEquals(52.520008, sent.position.latitude, 1e-5)
        val lastSent = rig.app.getString(R.string.last_message_was_sent)
        // Only the label prefix is compared; the time that follows varies.
        waitUntil(message = "the last sent time") { fragment.text(R.id.lastMessageTextView).startsWith(lastSent) }

        fragment.requireView().findViewById<View>(R.id.copyCoordinatesButton).performClick()
        val clipboard = rig.app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard holds the same "latitude, longitude" text shown on screen.
        assertEquals("52.520008, 13.404954", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun anUnsentFixShowsTheCountAndTheError() {
        // Nothing listens on the port: sending fails and the fix stays unsent.
        val closed = java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        // The fix cannot be delivered, so it should stay in the database as unsent.
        val (rig, fragment) = startTracking(closed)

        val blackBox = fragment.requireView().findViewById<View>(R.id.blackBox)
        waitUntil(message = "the black box") { blackBox.visibility == View.VISIBLE }
        // The count shown is the number of messages kept in the database (the fix among them).
        val dao = AppDatabase.getAppDatabase(rig.app).locationsDao()
        waitUntil(message = "the unsent count") {
            // The expected text is the label, a space and the count re-read from the DAO on every
            // poll, so it matches even if the count changes while waiting.
            fragment.text(R.id.unsentMessagesTextView) == rig.app.getString(R.string.unsent_messages) + " " + dao.getMessagesCount()
        }
        // At least the fix itself must be stored.
        assertTrue(dao.getMessagesCount() >= 1)
        // Only checks that some error text is shown, not its wording.
        assertTrue(fragment.text(R.id.errorTextView).isNotEmpty())
    }

    @Test
    fun aClearedViewModelNoLongerFollowsTheEvents() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        val events = EventFactory()
        // An own ViewModelStore lets store.clear() clear the view model.
        val store = ViewModelStore()
        val viewModel = ViewModelProvider(store, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TrackingInfoViewModel(app, events.eventSubscriber, app.preferences) as T
        })[TrackingInfoViewModel::class.java]
        val lastSent = viewModel.getLastSentTimeLiveData()
        // The view model is cleared before the new time is saved and the event is sent.
        store.clear()
        app.preferences.saveLastSentTime(42L)
        events.eventObservable.notify(Event.MESSAGE_SENT)
        shadowOf(Looper.getMainLooper()).idle()
        // Had the cleared view model still followed the event, it would have read 42 from
        // preferences.
        assertNotEquals(42L, lastSent.value)
    }
}
