/*
 * Drives the onboarding checklist of MainActivity under Robolectric on a device reported as
 * xiaomi. The test answers each permission request by hand and reads the intents the activity
 * starts. Screen-opening steps open a system or vendor screen on the first tap and are taken as
 * done on the second; permission steps are answered through answerPermission. The test pauses and
 * resumes the activity before expecting every tick. The location-settings answer is set on
 * SettingsClient itself, so it is reset after every test.
 */
package com.jalberix.wiatag

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.gms.location.SettingsClient
import com.jalberix.wiatag.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

/** The onboarding checklist. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * SettingsClient keeps this answer at class level, so it is cleared after each test.
     */
    @After
    fun resetSettingsAnswer() {
        SettingsClient.setLocationSettingsSatisfied(null)
    }

    /**
     * Null until the activity has asked for any permission.
     */
    private fun MainActivity.lastPermissions(): Array<String>? =
        shadowOf(this).lastRequestedPermission?.requestedPermissions

    /**
     * Grants in the shadow application only on a yes, so that later permission checks see the
     * grant. It then reports the same result for every permission the last request named, under
     * that request's code.
     */
    private fun answerPermission(activity: MainActivity, granted: Boolean) {
        val request = shadowOf(activity).lastRequestedPermission!!
        if (granted) shadowOf(activity.application).grantPermissions(*request.requestedPermissions)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { result })
    }

    @Test
    fun theChecklistAsksEachStepAndFinishingLeadsToTheMainScreen() {
        // A xiaomi manufacturer, together with the vendor's auto-start activity registered below,
        // makes the checklist show the auto-start step and open vendor screens.
        ShadowBuild.setManufacturer("xiaomi")
        val rig = MainScreenRig(grantPermissions = false, skipOnboarding = false)
        val autoStart = ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
        shadowOf(rig.app.packageManager).addActivityIfNotPresent(autoStart)
        // A false answer leaves device location off, so its step shows and starts unticked.
        SettingsClient.setLocationSettingsSatisfied(false)

        // Not finished and not skipped: the main screen opens the checklist itself.
        val activityController = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = activityController.get()
        val navController = activity.findNavController(R.id.nav_host)
        waitUntil(message = "the checklist") { navController.currentDestination?.id == R.id.onboarding_fragment }
        // The checklist fragment's view; every button and tick below is looked up in it.
        val view = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!.requireView()
        fun click(id: Int) { view.findViewById<View>(id).performClick(); waitUntil { true } }

        // Location: fine first, then background once fine is granted.
        click(R.id.locationButton)
        // Background location is not in this first request; it is asked for only after fine
        // location is granted.
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), activity.lastPermissions())
        answerPermission(activity, true)
        assertArrayEquals(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION), activity.lastPermissions())
        answerPermission(activity, true)

        click(R.id.activityButton)
        assertArrayEquals(arrayOf(Manifest.permission.ACTIVITY_RECOGNITION), activity.lastPermissions())
        answerPermission(activity, true)

        // Battery optimisation: the system screen opens, then "done" ticks the step.
        click(R.id.whiteListButton)
        // On this vendor, with its auto-start screen present, the vendor's battery screen opens.
        assertTrue(startedIntents(activity).any {
            it.component == ComponentName("com.miui.powerkeeper", "com.miui.powerkeeper.ui.HiddenAppsConfigActivity")
        })
        // startedIntents drained the queue above, so the auto-start check below sees only intents
        // started after this point.
        click(R.id.whiteListButton)

        // Auto-start: the vendor screen opens, then "done" ticks the step.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.autoStartGroup).visibility)
        click(R.id.autoStartUpButton)
        assertTrue(startedIntents(activity).any { it.component == autoStart })
        click(R.id.autoStartUpButton)

        // Device location off: its button asks the system to resolve it.
        val locationSettingButton = view.findViewById<View>(R.id.locationSettingButton)
        // The step's visibility depends on the location-settings answer set above, so the test
        // waits for it instead of reading it at once.
        waitUntil(message = "the device location step") { locationSettingButton.visibility == View.VISIBLE }
        click(R.id.locationSettingButton)
        // Resolving goes through an IntentSender request, which the shadow activity records.
        assertNotNull(shadowOf(activity).lastIntentSenderRequest)
        // From here the settings check passes, so the step can tick after the next resume.
        SettingsClient.setLocationSettingsSatisfied(true)

        // Pause and resume, as after returning from the system dialog; the ticks are expected only
        // after this.
        activityController.pause().resume()
        waitUntil(message = "every step ticked") {
            listOf(R.id.locationTick, R.id.activityTick, R.id.whiteListTick, R.id.launchTick, R.id.locationSettingTick)
                .all { view.findViewById<View>(it).visibility == View.VISIBLE }
        }
        val skip = view.findViewById<android.widget.TextView>(R.id.skipButton)
        // All steps ticked counts as finished. The skip button then leads on to the main screen.
        assertTrue(isOnboardingFinished(rig.app))

        skip.performClick()
        waitUntil(message = "the main screen") { navController.currentDestination?.id == R.id.main_fragment }
    }

    /**
     * Drains every started activity, so each call returns only the intents started since the
     * previous call.
     */
    private fun startedIntents(activity: MainActivity): List<android.content.Intent> {
        val intents = mutableListOf<android.content.Intent>()
        while (true) intents += shadowOf(activity).nextStartedActivity ?: break
        return intents
    }
}
