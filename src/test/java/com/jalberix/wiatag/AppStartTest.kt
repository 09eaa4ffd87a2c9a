/*
 * Starts MainActivity under Robolectric and checks which navigation destination the splash screen
 * hands over to. The first test runs with no stored data. The second writes an onboarding flag and
 * Gson-encoded credentials into shared preferences before the activity is built. Both tests go
 * through destinationAfterStart, so anything a test stores must be committed before that call.
 */
package com.jalberix.wiatag

import android.content.Context
import androidx.navigation.findNavController
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The app starts and MainActivity routes by the saved credentials. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    /**
     * Builds the activity and runs it through setup, then polls until the nav controller has left
     * the splash fragment, and returns the id it landed on (null means there is no current
     * destination).
     */
    private fun destinationAfterStart(): Int? {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val navController = activity.findNavController(R.id.nav_host)
        waitUntil(message = "leaving the splash") { navController.currentDestination?.id != R.id.splash_fragment }
        return navController.currentDestination?.id
    }

    @Test
    fun withoutCredentialsTheSplashLeadsToLogin() {
        // The test expects the application object to exist already, because Robolectric creates it
        // before the test body runs.
        assertNotNull(MainApplication.mainApplication)
        assertEquals(R.id.login_fragment, destinationAfterStart())
    }

    @Test
    fun withSavedCredentialsTheSplashLeadsToTheMainScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // commit() writes synchronously, so both values are stored before the activity is built
        // and reads them.
        context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
            .putBoolean("key_onboarding_skip_clicked", true).commit()
        context.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit()
            .putString("KEY_CREDENTIALS", Gson().toJson(Credentials("1234", "pass", "localhost", 20963)))
            .commit()
        assertEquals(R.id.main_fragment, destinationAfterStart())
    }
}
