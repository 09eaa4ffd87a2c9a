/*
 * Runs the main screen through MainScreenRig and checks two things. First, the map view and its
 * chosen layer are stored and come back on a new start. Second, a denied location permission leads
 * from the send-position card's attention icon to a toast that asks again. The MainFragment
 * extensions reach into its nested NavHostFragment to read the inner destination and the
 * MapFragment, and MapFragment.map waits for the GoogleMap callback.
 */
package com.jalberix.wiatag

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.presentation.screens.main.MainFragment
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridAdapter
import com.jalberix.wiatag.presentation.screens.main.map.LayerFragmentDialog
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment
import com.jalberix.wiatag.presentation.views.ToastPermissionView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Grid and map views switch and the choice is kept; live position and layer on the map. */
@RunWith(RobolectricTestRunner::class)
class MainViewsTest {

    /**
     * Reads the nested host at localNavFragment; the result is null when its graph has no current
     * destination, so waits compare against a nullable id.
     */
    private fun MainFragment.innerDestination() =
        (childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment)
            .navController.currentDestination?.id

    /**
     * first throws if the nested host holds no MapFragment, so this is called only after the wait
     * for the map view's destination.
     */
    private fun MainFragment.mapFragment(): MapFragment =
        (childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment)
            .childFragmentManager.fragments.filterIsInstance<MapFragment>().first()

    private fun MapFragment.map(): GoogleMap {
        var map: GoogleMap? = null
        // The map arrives through a callback; the local var collects it and the wait below lasts
        // until it has been delivered.
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        waitUntil(message = "the map") { map != null }
        return map!!
    }

    @Test
    fun theMapViewIsKeptFollowsTheFixAndKeepsTheChosenLayer() {
        // The rig starts the activity at the main screen and returns its MainFragment; start is
        // called again below for the restart.
        val rig = MainScreenRig()
        var fragment = rig.start()
        waitUntil(message = "the grid") { fragment.innerDestination() == R.id.widgets_grid_fragment }

        // Switches the grid to the map view through the toolbar item, as a tap would.
        fragment.requireView().findViewById<Toolbar>(R.id.topAppBar).menu.performIdentifierAction(R.id.map_view, 0)
        waitUntil(message = "the map view") { fragment.innerDestination() == R.id.widgets_map_fragment }

        // A fix from the location provider reaches the map as the unit's marker.
        val map = fragment.mapFragment().map()
        val locationManager = rig.app.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The fix carries the current time. The map must then show exactly one marker at latitude
        // 48.8566, with the camera centred on it, both within 1e-6 degrees.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.8566; longitude = 2.3522; time = System.currentTimeMillis()
        })
        waitUntil(message = "the marker") { map.markers.size == 1 }
        assertEquals(48.8566, map.markers[0].position.latitude, 1e-6)
        assertEquals(48.8566, map.cameraPosition.target.latitude, 1e-6)

        // The layer chosen in its dialog is applied and kept.
        fragment.mapFragment().requireView().findViewById<View>(R.id.layersImageView).performClick()
        // The layer dialog is a destination of the activity's graph, not of the inner one, so the
        // outer controller and host are used.
        val navController = rig.activity.get().findNavController(R.id.nav_host)
        waitUntil(message = "the layer dialog") { navController.currentDestination?.id == R.id.map_layer_fragment }
        val host = rig.activity.get().supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // The dialog's binding is used directly to tap the satellite choice.
        val dialog = host.childFragmentManager.fragments.filterIsInstance<LayerFragmentDialog>().first()
        dialog.binding.googleSatelliteRadioButton.performClick()
        // Both parts are waited for together: the dialog is closed, shown by the destination being
        // back at main_fragment, and the map type is satellite.
        waitUntil(message = "the satellite layer") {
            navController.currentDestination?.id == R.id.main_fragment && map.mapType == GoogleMap.MAP_TYPE_SATELLITE
        }
        val unitPrefs = rig.app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE)
        // Polled until the stored layer reads 2, the value the test expects after choosing
        // satellite; the default 1 passed to getInt keeps a missing key from passing.
        waitUntil(message = "the layer stored") { unitPrefs.getInt(Preferences.KEY_CURRENT_MAP_LAYER, 1) == 2 }

        // A new start opens the map view again, with the kept layer.
        rig.activity.pause().stop().destroy()
        // The old activity was destroyed first, so this start builds a new MainFragment that can
        // know the view and layer only from what was stored.
        fragment = rig.start()
        waitUntil(message = "the map view again") { fragment.innerDestination() == R.id.widgets_map_fragment }
        val newMap = fragment.mapFragment().map()
        // The new map becomes satellite without any dialog, from the stored layer.
        waitUntil(message = "the kept layer") { newMap.mapType == GoogleMap.MAP_TYPE_SATELLITE }
    }

    /**
     * Looks up the SEND_POSITION card in the grid; the cast fails if that card is not bound as a
     * MiniViewHolder.
     */
    private fun sendPositionCard(fragment: MainFragment) =
        gridWidgetHolder(fragment.requireActivity(), WidgetType.SEND_POSITION) as WidgetsGridAdapter.MiniViewHolder

    /** After location was asked and denied, the widget's attention icon shows a toast that asks again. */
    @Test
    fun theAttentionIconShowsAPermissionToastThatAsksAgain() {
        // grantPermissions = false leaves location ungranted, so the first tap on the card has to
        // ask for it.
        val rig = MainScreenRig(grantPermissions = false)
        resetCarriedOverState(rig.app)
        val fragment = rig.start()
        val activity = rig.activity.get()
        val location = Manifest.permission.ACCESS_FINE_LOCATION

        // Sending the position asks for location the first time; the user denies it, but may be asked again.
        sendPositionCard(fragment).binding.itemCard.performClick()
        // Robolectric records the request instead of showing a dialog; the last one is read once
        // it appears.
        waitUntil(message = "the first request") { shadowOf(activity).lastRequestedPermission != null }
        val first = shadowOf(activity).lastRequestedPermission!!
        assertArrayEquals(arrayOf(location), first.requestedPermissions)
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(location, true)
        // The denial goes straight to the activity with the request's own code and permissions, as
        // the system would deliver it.
        activity.onRequestPermissionsResult(first.requestCode, first.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))

        // The widget now shows its attention icon; tapping it shows the toast naming location.
        val alerts = fragment.requireView().findViewById<ViewGroup>(R.id.alertsWarning)
        // The card is looked up again inside the wait, so each check reads the holder bound at
        // that moment.
        waitUntil(message = "the attention icon") { sendPositionCard(fragment).binding.attentionView.visibility == View.VISIBLE }
        sendPositionCard(fragment).binding.attentionView.performClick()
        // Tasks are run one at a time, a bounded number, so a click that keeps re-posting itself
        // fails here instead of keeping the main looper busy for ever.
        val looper = shadowOf(Looper.getMainLooper())
        var tasks = 0
        // tasks++ is evaluated only while the looper is busy; after 100 tasks the loop stops and
        // the assertion below decides.
        while (!looper.isIdle && tasks++ < 100) looper.runOneTask()
        assertTrue("the main looper settles", looper.isIdle)
        // The permission toast is expected as the first child of alertsWarning.
        val toast = alerts.getChildAt(0) as ToastPermissionView
        // The label must be the request_permission format with the location string filled in.
        assertEquals(activity.getString(R.string.request_permission).format(activity.getString(R.string.location)),
            toast.findViewById<TextView>(R.id.label).text.toString())

        // Its access button asks for location again.
        toast.findViewById<View>(R.id.accessTv).performClick()
        val again = shadowOf(activity).lastRequestedPermission!!
        // assertNotSame shows that the access button recorded a new request rather than leaving
        // the first one in place.
        assertNotSame(first, again)
        assertArrayEquals(arrayOf(location), again.requestedPermissions)
    }
}
