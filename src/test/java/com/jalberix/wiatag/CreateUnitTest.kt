/*
 * Exercises creating a unit from the unit list screen against local API and TCP servers. A test
 * signs in, fills the four create fields and presses create. It then checks the unit the API
 * recorded, the TCP login events and the saved credentials. A taken unit id must leave the API's
 * units as they were and record a delete_item request. Invalid input must send no request at all.
 */
package com.jalberix.wiatag

import android.view.View
import android.widget.EditText
import androidx.navigation.NavController
import com.jalberix.wiatag.presentation.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

/** A unit is created on the API from the unit list and logs in; a taken unit ID is rolled back. */
@RunWith(RobolectricTestRunner::class)
class CreateUnitTest {

    /**
     * The TCP server knows unit 555777 with password pw55, the same pair created below, so the new
     * unit can log in.
     */
    private val servers = AccountStandIns().addTcpUnit("555777", "pw55")

    @Before
    fun setUp() {
        servers.startTcp()
        servers.startApi()
    }

    @After
    fun tearDown() {
        destroyStartedActivities()
        servers.stop()
    }

    private fun createUnit(name: String, uid: String, password: String, phone: String): Pair<MainActivity, NavController> {
        val (activity, nav) = signInToUnitList(servers)
        // R.id.createUnitButton is pressed twice: first on the unit list to reach the create
        // screen, then on that screen to submit the form.
        activity.findViewById<View>(R.id.createUnitButton).performClick()
        waitUntil(message = "create screen") { nav.currentDestination?.id == R.id.fragment_create_and_login }
        activity.findViewById<EditText>(R.id.unitNameEditText).setText(name)
        activity.findViewById<EditText>(R.id.unitIdEditText).setText(uid)
        activity.findViewById<EditText>(R.id.passwordEditText).setText(password)
        activity.findViewById<EditText>(R.id.phoneEditText).setText(phone)
        activity.findViewById<View>(R.id.createUnitButton).performClick()
        // Returns right after the submit press, so callers wait for the outcome themselves.
        return activity to nav
    }

    @Test
    fun theNewUnitIsMadeOnTheApiAndLogsIn() {
        val (_, nav) = createUnit("Bike 7", "555777", "pw55", "+3759876543")
        waitUntil(message = "main screen") { nav.currentDestination?.id == R.id.main_fragment }
        // The API's description joins the name, password and phone with a fourth field, separated
        // by |.
        assertEquals("Bike 7|pw55|+3759876543|demo", servers.describeUnit("555777"))
        assertTrue(servers.tcpEvents().toString(), servers.tcpEvents().contains("unit 555777 login: success"))
        assertEquals("555777" to "pw55", savedCredentials()!!.let { it.uid to it.pass })
    }

    @Test
    fun aTakenUnitIdRollsTheNewUnitBackAndShowsItsError() {
        // The units are snapshotted before creating, so the rollback can be checked as an exact
        // match.
        val before = servers.unitsSnapshot()
        // 100001 is treated as taken. The error, the unchanged units and a delete_item request
        // together show that the created item was removed again.
        val (activity, nav) = createUnit("Second car", "100001", "x", "")
        waitUntil(message = "the error") { shownErrors(activity).isNotEmpty() }
        assertEquals(listOf("Error: Such unit ID already exists"), shownErrors(activity))
        assertEquals(before, servers.unitsSnapshot())
        assertTrue(servers.apiRequests().toString(), servers.apiRequests().contains("item/delete_item"))
        assertEquals(R.id.fragment_create_and_login, nav.currentDestination?.id)
        // No credentials are saved when the creation fails.
        assertNull(savedCredentials())
    }

    @Test
    fun aShortNameOrABadPhoneSendsNothing() {
        // A three-letter name is the only bad field on this first press; the phone in the same
        // form is valid.
        val (activity, nav) = createUnit("abc", "555777", "pw55", "+3759876543")
        shadowOf(Looper.getMainLooper()).idle()
        // Requests are captured after the first press, so the comparison below only proves the
        // second press sent nothing. describeUnit staying null covers both presses.
        val requests = servers.apiRequests().toString()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
        activity.findViewById<EditText>(R.id.unitNameEditText).setText("Bike 7")
        // The phone now lacks the leading + and contains a space, compared with the valid
        // +3759876543; this is the second invalid case.
        activity.findViewById<EditText>(R.id.phoneEditText).setText("375 98765")
        activity.findViewById<View>(R.id.createUnitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.progressBar).visibility)
        assertEquals(requests, servers.apiRequests().toString())
        assertEquals(null, servers.describeUnit("555777"))
        assertEquals(R.id.fragment_create_and_login, nav.currentDestination?.id)
    }
}
