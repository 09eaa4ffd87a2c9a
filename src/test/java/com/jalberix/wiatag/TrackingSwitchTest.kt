/*
 * Drives the main screen's tracking switch under Robolectric and checks that
 * LocationTrackingService, the location requests, the status widget and the switch all agree.
 * MainScreenRig stores the preferences of a logged-in user who skipped onboarding, grants the
 * location permissions unless told not to, and opens MainActivity on the main fragment. After each
 * tap, a test calls runStartedServices. It pops the app's queued service starts, creates or reuses
 * one LocationTrackingService controller, runs its start command, and mirrors creation and
 * stopSelf into the ActivityManager's running-service list. The rig's service field is the state
 * both sides share: null means no service is running.
 */
package com.jalberix.wiatag

import android.Manifest
import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.main.MainFragment
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.widgets.ServiceStatusWidget
import com.jalberix.wiatag.widgets.WidgetUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController

/**
 * The main screen in a logged-in app, with the system's part that Robolectric leaves out: services
 * the app starts are created and run, and the running-service list follows them.
 */
internal class MainScreenRig(grantPermissions: Boolean = true, skipOnboarding: Boolean = true) {
    /**
     * The current test's Robolectric application; every preference, permission and service start
     * below goes through it.
     */
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Set by runStartedServices when it creates the service and cleared when the service stops
     * itself, so null after a run means tracking ended.
     */
    var service: ServiceController<LocationTrackingService>? = null
    /**
     * Assigned only by start, so start must be called before mainFragment or any test reads it.
     */
    lateinit var activity: ActivityController<MainActivity>

    /**
     * commit writes synchronously, so these values are stored before start builds any activity.
     */
    init {
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_onboarding_skip_clicked", skipOnboarding).commit()
        // The app reads the login from this key; the widgets test removes the same key to act
        // logged out.
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString("KEY_CREDENTIALS", Gson().toJson(Credentials("1234", "pass", "localhost", 1)))
            .commit()
        // With grantPermissions false, none of the four permissions is granted, which the
        // onboarding test relies on.
        if (grantPermissions) {
            shadowOf(app).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION
            )
        }
    }

    fun start(): MainFragment {
        // setup takes the activity through create, start and resume, so the navigation host exists
        // before its controller is looked up.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup()
        val navController = activity.get().findNavController(R.id.nav_host)
        // Waits for navigation to settle on main_fragment; without this, mainFragment could find
        // no MainFragment among the host's children.
        waitUntil(message = "the main screen") { navController.currentDestination?.id == R.id.main_fragment }
        return mainFragment()
    }

    fun mainFragment(): MainFragment {
        val host = activity.get().supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        // first throws NoSuchElementException if the host no longer shows a MainFragment, for
        // example after navigating to onboarding.
        return host.childFragmentManager.fragments.filterIsInstance<MainFragment>().first()
    }

    /** Runs the LocationTrackingService intents the app has started, as the system would. */
    fun runStartedServices() {
        val shadowApp = shadowOf(app)
        // Each nextStartedService call removes one intent, so the loop ends when the queue is
        // empty, and starts of other services are dropped by the continue below.
        while (true) {
            val intent = shadowApp.nextStartedService ?: break
            if (intent.component?.className != LocationTrackingService::class.java.name) continue
            // A second start reuses the live controller, as the system delivers repeated starts to
            // one instance; only a newly created service is marked running.
            val controller = service ?: Robolectric.buildService(LocationTrackingService::class.java, intent)
                .create().also { service = it; setRunning(true) }
            // Called directly rather than through startCommand, which runs the main looper before
            // the running-service list could follow a stopSelf.
            controller.get().onStartCommand(intent, 0, 1)
            // isStoppedBySelf is true once the service called stopSelf during this command; the
            // rig then empties the running list and destroys it, so a later start builds a fresh
            // service.
            if (shadowOf(controller.get()).isStoppedBySelf) {
                setRunning(false)
                controller.destroy()
                service = null
            }
            // Idling the main looper runs posted work, which may queue another start; the next
            // pass of the loop picks that up.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }

    /**
     * Replaces the shadow ActivityManager's whole service list with one LocationTrackingService
     * entry when running and with none otherwise, so code that lists running services sees the
     * rig's state.
     */
    private fun setRunning(running: Boolean) {
        val manager = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val infos = if (running) listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, LocationTrackingService::class.java)
        }) else emptyList()
        shadowOf(manager).setServices(infos)
    }

    /**
     * The SERVICE_STATUS extra of the newest widget-update broadcast, or null if none was sent; a
     * broadcast without the extra reads as false.
     */
    fun lastWidgetStatus(): Boolean? = shadowOf(app).broadcastIntents
        .lastOrNull { it.action == WidgetUtils.ACTION_UPDATE_SERVICE_STATUS_WIDGET }
        ?.getBooleanExtra(WidgetUtils.SERVICE_STATUS, false)
}

/**
 * Peeks rather than pops, so it reports whether any service start is still queued without
 * consuming it.
 */
private fun org.robolectric.shadows.ShadowApplication.isLocationTrackingStartedAgain(): Boolean =
    peekNextStartedService() != null

/** The tracking switch starts and stops LocationTrackingService; screen and widget follow. */
@RunWith(RobolectricTestRunner::class)
class TrackingSwitchTest {

    @Test
    fun theSwitchStartsAndStopsTrackingInTheForeground() {
        val rig = MainScreenRig()
        val fragment = rig.start()
        val switch = fragment.requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.startServiceSwitch)
        assertFalse(switch.isChecked)

        switch.performClick()
        // The click only queues the start intent; without this run, rig.service would stay null
        // and the service would never be created.
        rig.runStartedServices()
        val service = rig.service!!.get()
        // Foreground with its notification, and the standard tracker asks for fixes.
        assertEquals(1, shadowOf(service).lastForegroundNotificationId)
        assertNotNull(shadowOf(service).lastForegroundNotification)
        val locationManager = rig.app.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isNotEmpty())
        // true means the service broadcast the running state to the widgets after it started.
        assertEquals(true, rig.lastWidgetStatus())
        // The switch is awaited rather than asserted, since it may update only after the service
        // reports running.
        waitUntil(message = "the switch on") { switch.isChecked }

        // The status widget on the home screen shows the state.
        val widgetManager = shadowOf(android.appwidget.AppWidgetManager.getInstance(rig.app))
        // The widget is created after tracking began, so its first view must already read on.
        val widgetId = widgetManager.createWidget(ServiceStatusWidget::class.java, R.layout.widget_base)
        assertEquals(rig.app.getString(R.string.on),
            widgetManager.getViewFor(widgetId).findViewById<TextView>(R.id.widgetInfo).text.toString())

        switch.performClick()
        rig.runStartedServices()
        // null shows the service called stopSelf and the rig destroyed it.
        assertEquals(null, rig.service)
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty())
        assertEquals(false, rig.lastWidgetStatus())
        // The stop must not queue a new start, which would turn tracking back on.
        assertFalse(shadowOf(rig.app).isLocationTrackingStartedAgain())
        assertFalse("the switch stays off", switch.isChecked)
    }

    @Test
    fun withoutPermissionsTheSwitchOpensOnboardingInsteadOfTracking() {
        // Without permissions, the click must navigate to onboarding, and runStartedServices then
        // shows that no tracking service was created.
        val rig = MainScreenRig(grantPermissions = false)
        val fragment = rig.start()
        val switch = fragment.requireView().findViewById<androidx.appcompat.widget.SwitchCompat>(R.id.startServiceSwitch)
        switch.performClick()
        val navController = rig.activity.get().findNavController(R.id.nav_host)
        waitUntil(message = "onboarding") { navController.currentDestination?.id == R.id.onboarding_fragment }
        rig.runStartedServices()
        assertEquals(null, rig.service)
        assertFalse(switch.isChecked)
    }
}
