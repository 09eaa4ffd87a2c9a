/*
 * Signs in through the OAuth WebView against the local API and TCP server of AccountStandIns,
 * picks a unit from the list and checks that it logs in. It also covers the error paths for a bad
 * token, a unit without an ID and an address with no sign-in page. The top-level helpers are
 * internal and shared in the module: startAtLogin opens the login screen and registers its
 * controller in startedActivities, which tearDown empties by destroying each activity. The WebView
 * never loads pages here. Tests read the URL it was told to load, have postSignInForm answer it
 * and pass the resulting redirect to the WebView's client through fireRedirect.
 */
package com.jalberix.wiatag

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

internal fun unitPreferences() = ApplicationProvider.getApplicationContext<Context>()
    .getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE)

/**
 * Parses the saved credentials JSON with Gson; null when the key is absent, which the error tests
 * compare against.
 */
internal fun savedCredentials(): Credentials? =
    unitPreferences().getString("KEY_CREDENTIALS", null)?.let { Gson().fromJson(it, Credentials::class.java) }

/** Activities a test started; destroyed after it, so that no screen of one test observes the next one's results. */
internal val startedActivities = mutableListOf<ActivityController<MainActivity>>()

internal fun destroyStartedActivities() {
    // Each activity is paused, stopped and destroyed, then the list is cleared, so the next test
    // starts with none.
    startedActivities.forEach { it.pause().stop().destroy() }
    startedActivities.clear()
}

internal fun startAtLogin(): Pair<MainActivity, NavController> {
    // Onboarding skipped once, so that a logged-in unit stays on the main screen
    ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
        .edit().putBoolean("key_onboarding_skip_clicked", true).commit()
    // Registered before setup, so tearDown reaches this controller whatever happens later in the
    // test.
    val controller = Robolectric.buildActivity(MainActivity::class.java).also { startedActivities.add(it) }
    val activity = controller.setup().get()
    val nav = activity.findNavController(R.id.nav_host)
    // Returns once the login screen is the current destination; the pair holds the activity and
    // its outer NavController.
    waitUntil(message = "login screen") { nav.currentDestination?.id == R.id.login_fragment }
    return activity to nav
}

/** The redirect that carries the token, fired through the WebView's client as the WebView would. */
internal fun fireRedirect(webView: WebView, url: String) {
    val client = shadowOf(webView).webViewClient
    // A client that returns true from shouldOverrideUrlLoading has taken the URL itself; otherwise
    // onPageStarted gets it, so the token is seen whichever of the two callbacks the client reads.
    if (!client.shouldOverrideUrlLoading(webView, url)) client.onPageStarted(webView, url, null)
}

internal fun webViewOf(activity: MainActivity): WebView {
    val webView = activity.findViewById<WebView>(R.id.loginWebView)
    // No page is loaded under Robolectric. A non-null lastLoadedUrl shows the screen has asked for
    // its sign-in page, and the tests then use that URL as the form's address.
    waitUntil(message = "the sign-in page loading") { shadowOf(webView).lastLoadedUrl != null }
    return webView
}

/** On the hosted server: sign in, token login, unit list, and on to the unit list's result. */
internal fun signInToUnitList(servers: AccountStandIns): Pair<MainActivity, NavController> {
    val (activity, nav) = startAtLogin()
    activity.findViewById<View>(R.id.loginByUserButton).performClick()
    waitUntil(message = "OAuth screen") { nav.currentDestination?.id == R.id.oauth_fragment }
    // Runs everything posted so far on the main looper before the server URL is written.
    shadowOf(Looper.getMainLooper()).idle()
    // Written after the OAuth screen is up and before the redirect, so the API calls the redirect
    // starts reach the local API, as apiRequests shows in the tests.
    unitPreferences().edit().putString(Preferences.KEY_SERVER_URL, servers.apiUrl()).commit()
    val webView = webViewOf(activity)
    // postSignInForm answers the loaded sign-in URL with the demo user and returns the redirect,
    // which is then fired into the WebView's client.
    fireRedirect(webView, servers.postSignInForm(shadowOf(webView).lastLoadedUrl, "demo", "demo"))
    waitUntil(message = "unit list") { nav.currentDestination?.id == R.id.fragment_unit_list }
    return activity to nav
}

internal fun shownUnitNames(activity: MainActivity): List<String> {
    val recycler = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
    // measure(0, 0) asks for an unspecified size, and the layout gives 1000 by 4000 pixels, so the
    // RecyclerView creates its rows without a window. Only rows that fit in those 4000 pixels are
    // counted.
    recycler.measure(0, 0)
    recycler.layout(0, 0, 1000, 4000)
    // Rows are read in child order, so the names come out top to bottom.
    return (0 until recycler.childCount).map {
        recycler.getChildAt(it).findViewById<TextView>(R.id.unitNameTextView).text.toString()
    }
}

internal fun shownErrors(activity: MainActivity): List<String> {
    val alerts = activity.findViewById<ViewGroup>(R.id.alertsError)
    // mapNotNull drops alert children that have no label.
    return (0 until alerts.childCount).mapNotNull { alerts.getChildAt(it).findViewById<TextView>(R.id.label)?.text?.toString() }
}

/** Sign in with an account, pick a unit, the unit logs in on the server; and the API's token error. */
@RunWith(RobolectricTestRunner::class)
class OAuthSignInTest {

    /**
     * Two TCP units: 100001 with password 1111 and 100003 with an empty password. The tests expect
     * them behind the list's first and third rows.
     */
    private val servers = AccountStandIns().addTcpUnit("100001", "1111").addTcpUnit("100003", "")

    @Before
    fun setUp() {
        // Both servers start before each test; after it the activities are destroyed before the
        // servers stop, so no screen is left calling a stopped server.
        servers.startTcp()
        servers.startApi()
    }

    @After
    fun tearDown() {
        destroyStartedActivities()
        servers.stop()
    }

    @Test
    fun signInListsTheUnitsSearchNarrowsThemAndTheChosenUnitLogsIn() {
        val (activity, nav) = signInToUnitList(servers)
        // The unit names in list order, and the API calls in the order the test expects: the OAuth
        // form, the token login, the hardware types, a batch, then the item search.
        assertEquals(listOf("Car 1", "Car 2", "Van <3>"), shownUnitNames(activity))
        assertEquals(listOf("oauth", "token/login", "core/get_hw_types", "core/batch", "core/search_items"), servers.apiRequests())

        // cAR must match both cars, so the filter ignores case; truck matches nothing and shows
        // the empty group; 1 leaves only Car 1.
        activity.findViewById<EditText>(R.id.searchEditText).setText("cAR")
        waitUntil(message = "filtered list") { shownUnitNames(activity) == listOf("Car 1", "Car 2") }
        activity.findViewById<EditText>(R.id.searchEditText).setText("truck")
        waitUntil(message = "nothing found") { activity.findViewById<View>(R.id.nothingFoundGroup).visibility == View.VISIBLE }
        activity.findViewById<EditText>(R.id.searchEditText).setText("1")
        waitUntil(message = "filtered list") { shownUnitNames(activity) == listOf("Car 1") }

        val recycler = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
        // The first row is Car 1; picking it must log unit 100001 in on the TCP server.
        recycler.getChildAt(0).performClick()
        waitUntil(message = "main screen") { nav.currentDestination?.id == R.id.main_fragment }
        assertTrue(servers.tcpEvents().toString(), servers.tcpEvents().contains("unit 100001 login: success"))
        val saved = savedCredentials()!!
        // The pairs compare unit and password, then host and port, in one assert each.
        assertEquals("100001" to "1111", saved.uid to saved.pass)
        assertEquals("127.0.0.1" to servers.tcpPort(), saved.host to saved.port)
    }

    @Test
    fun signInOnASelfHostedServerLogsTheChosenUnitIn() {
        val (activity, nav) = startAtLogin()
        // 300 ms lets the segment control settle before localBtn is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        activity.findViewById<View>(R.id.localBtn).performClick()
        activity.findViewById<View>(R.id.loginByUserButton).performClick()
        waitUntil(message = "self-hosted OAuth screen") { nav.currentDestination?.id == R.id.oauth_local_fragment }

        // The address is typed without a scheme; the asserts below expect http to be added both to
        // the loaded sign-in URL and to the saved server URL.
        activity.findViewById<EditText>(R.id.serverUrlEditText).setText("127.0.0.1:${servers.apiPort()}")
        activity.findViewById<View>(R.id.updateServerUrlImageButton).performClick()
        val webView = webViewOf(activity)
        val loaded = shadowOf(webView).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("http://127.0.0.1:${servers.apiPort()}/login.html?"))
        assertEquals("http://127.0.0.1:${servers.apiPort()}", unitPreferences().getString(Preferences.KEY_SERVER_URL, null))

        fireRedirect(webView, servers.postSignInForm(loaded, "demo", "demo"))
        waitUntil(message = "unit list") { nav.currentDestination?.id == R.id.fragment_unit_list }
        val recycler = activity.findViewById<RecyclerView>(R.id.unitsRecycler)
        // The third row must be Van <3>; its unit, 100003, has an empty password and still logs
        // in.
        assertEquals("Van <3>", shownUnitNames(activity)[2])
        recycler.getChildAt(2).performClick()
        waitUntil(message = "main screen") { nav.currentDestination?.id == R.id.main_fragment }
        assertTrue(servers.tcpEvents().toString(), servers.tcpEvents().contains("unit 100003 login: success"))
        assertEquals("100003", savedCredentials()?.uid)
    }

    @Test
    fun aBadTokenShowsItsErrorAndStaysOnTheSignInScreen() {
        val (activity, nav) = startAtLogin()
        activity.findViewById<View>(R.id.loginByUserButton).performClick()
        waitUntil(message = "OAuth screen") { nav.currentDestination?.id == R.id.oauth_fragment }
        shadowOf(Looper.getMainLooper()).idle()
        unitPreferences().edit().putString(Preferences.KEY_SERVER_URL, servers.apiUrl()).commit()
        val webView = webViewOf(activity)
        // A redirect without a token, as when access is denied, signs nothing in
        fireRedirect(webView, "https://tracking-server.example/checker.html?error=access_denied")
        // Checked right after the redirect without a token: no API request was made.
        assertEquals(listOf<String>(), servers.apiRequests())
        // The API rejects this token: only the token login is requested, its error text is shown
        // and the OAuth screen stays.
        fireRedirect(webView, "https://tracking-server.example/checker.html?access_token=0123456789abcdef")
        waitUntil(message = "the token error") { shownErrors(activity).isNotEmpty() }
        // The expected literal is the error text as it is shown, not a string resource.
        assertEquals(listOf("Invalid user name or password"), shownErrors(activity))
        assertEquals(R.id.oauth_fragment, nav.currentDestination?.id)
        assertEquals(listOf("token/login"), servers.apiRequests())
        assertEquals(null, savedCredentials())
    }

    @Test
    fun aUnitWithoutUnitIdShowsItsToastAndLogsNothingIn() {
        // An account unit whose ID fields are empty; the test expects it at the top of the list.
        servers.addApiUnit("demo", "Aaa no id", "", "", "")
        val (activity, nav) = signInToUnitList(servers)
        assertEquals("Aaa no id", shownUnitNames(activity)[0])
        activity.findViewById<RecyclerView>(R.id.unitsRecycler).getChildAt(0).performClick()
        // Idling lets the warning be posted before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val warnings = activity.findViewById<ViewGroup>(R.id.alertsWarning)
        // The warning is invalid_unique_id, the list stays shown and no TCP login event appears.
        assertEquals(activity.getString(R.string.invalid_unique_id), warnings.getChildAt(0).findViewById<TextView>(R.id.label).text.toString())
        assertEquals(R.id.fragment_unit_list, nav.currentDestination?.id)
        assertTrue(servers.tcpEvents().none { it.contains("login") })
    }

    @Test
    fun anAddressWithoutASignInPageShowsItsError() {
        // use closes the socket after its port is read, so nothing listens on that port.
        val closedPort = java.net.ServerSocket(0).use { it.localPort }
        val (activity, nav) = startAtLogin()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        activity.findViewById<View>(R.id.localBtn).performClick()
        activity.findViewById<View>(R.id.loginByUserButton).performClick()
        waitUntil(message = "self-hosted OAuth screen") { nav.currentDestination?.id == R.id.oauth_local_fragment }
        activity.findViewById<EditText>(R.id.serverUrlEditText).setText("127.0.0.1:$closedPort")
        activity.findViewById<View>(R.id.updateServerUrlImageButton).performClick()
        waitUntil(message = "the address error") { shownErrors(activity).isNotEmpty() }
        // The address error is shown, and the WebView was never told to load a URL.
        assertEquals(listOf(activity.getString(R.string.invalid_server_address)), shownErrors(activity))
        assertEquals(null, shadowOf(activity.findViewById<WebView>(R.id.loginWebView)).lastLoadedUrl)
    }
}
