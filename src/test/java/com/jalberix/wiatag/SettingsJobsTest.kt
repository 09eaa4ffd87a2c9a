/*
 * Drives the settings screens of MainActivity under Robolectric against a ChatSettingsServer that
 * each test logs into in setUp and stops in tearDown. Each test opens SettingsFragment through
 * ChatSettingsSupport.open. It then clicks bindings on that fragment, or on a fragment reached
 * with navigateFromSettings, and polls with waitUntil until the preferences, the server's sessions
 * and parameters, or the started intents show the effect. The schedule tests skip the UI where
 * they can: they call ScheduleReceiver.onReceive directly with a built intent, then read the next
 * started service or AlarmManager's next alarm clock. Work also runs off the main looper, so
 * checks on stored or sent state poll rather than assert once.
 */
package com.jalberix.wiatag

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.LogEntity
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.screens.settings.ChangeModeFragment
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment
import com.jalberix.wiatag.receivers.ScheduleReceiver
import com.jalberix.wiatag.services.LocationTrackingService
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** The settings screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {

    /**
     * The application shared through ChatSettingsSupport; the tests set up and check state by
     * reading and writing its preferences directly.
     */
    private val app = ChatSettingsSupport.app
    /**
     * Each test instance builds its own server for the unit and password from ChatSettingsSupport,
     * and tearDown stops it, so no session carries over between tests.
     */
    private val server = ChatSettingsServer(ChatSettingsSupport.UNIT, ChatSettingsSupport.PASSWORD)

    @Before
    fun setUp() {
        // Runs before any screen opens, so the settings fragment binds against a logged-in unit.
        // The first test relies on login having turned both push channels on.
        ChatSettingsSupport.login(server)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun openSettings(): Pair<MainActivity, SettingsFragment> {
        // Navigates from the main fragment to the settings destination. The cast throws
        // ClassCastException if some other fragment is the one returned.
        val (activity, fragment) = ChatSettingsSupport.open(R.id.action_main_fragment_to_settings_fragment, R.id.settings_fragment)
        return activity to fragment as SettingsFragment
    }

    private fun navigateFromSettings(activity: MainActivity, action: Int, destination: Int): androidx.fragment.app.Fragment {
        val nav = activity.findNavController(R.id.nav_host)
        nav.navigate(action)
        // The destination changes before the fragment's view exists. Waiting first for the
        // destination id, then for the primary fragment's view, means the returned fragment's
        // binding is usable.
        waitUntil(message = "the destination") { nav.currentDestination?.id == destination }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
        waitUntil(message = "the fragment") { host.childFragmentManager.primaryNavigationFragment?.view != null }
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    /** Unit name, unit ID, app version and the stored push channels are shown; turning the channels off reaches the server. */
    @Test
    fun unitIsShownAndPushChannelsReachTheServer() {
        // Set before the screen opens, so the fragment shows this name when it binds.
        app.preferences.setWialonUserName("Truck 7")
        val settings = openSettings().second
        waitUntil(message = "the unit name") { settings.binding.userName.text.contains("Truck 7") }
        waitUntil(message = "the unit ID") { settings.binding.uid.text.contains(ChatSettingsSupport.UNIT) }
        // The shown version must be exactly the build's VERSION_NAME, with no prefix or suffix.
        assertEquals(BuildConfig.VERSION_NAME, settings.binding.versionText.text.toString())
        // Login turned both channels on.
        waitUntil(message = "the stored channels") { settings.binding.checkBoxPush.isChecked && settings.binding.checkBoxTcp.isChecked }

        // Turning TCP off while push stays on stores the pair (true, false). The newest session's
        // first flag is still true, because one channel is enough to keep commands on.
        settings.binding.checkBoxTcp.performClick()
        waitUntil(message = "TCP off stored") { app.preferences.getPushState() == Pair(true, false) }
        assertTrue("push alone keeps commands on", server.sessionFlags().last()[0])
        settings.binding.checkBoxPush.performClick()
        // Turning push off as well leaves no channel, so a newer session whose first flag is false
        // must appear. Only after that is the stored pair checked as (false, false).
        waitUntil(message = "a session with commands off") { !server.sessionFlags().last()[0] }
        waitUntil(message = "the stored push state") { app.preferences.getPushState() == Pair(false, false) }
    }

    /** Choosing lite mode checks it alone, saves it and sends the config to the server. */
    @Test
    fun liteModeIsSavedAndSent() {
        val (activity, _) = openSettings()
        val modes = navigateFromSettings(activity, R.id.action_settings_fragment_to_change_mode_fragment, R.id.change_mode_fragment) as ChangeModeFragment
        modes.binding.liteModeCard.performClick()
        // Drawables are compared by ConstantState. getDrawable returns a new Drawable on each
        // call, but drawables loaded from the same resource share their constant state.
        val checked = ContextCompat.getDrawable(activity, R.drawable.rounded_checkbox_checked_blue)!!.constantState
        assertEquals("lite checked", checked, modes.binding.liteModeCircle.drawable.constantState)
        // The safe call lets the standard circle have no drawable at all; null then never equals
        // the checked state, so the assertion passes.
        assertFalse("standard not checked", modes.binding.standardModeCircle.drawable?.constantState == checked)
        waitUntil(message = "the stored mode") { app.preferences.getConfig(app).operationMode?.mode == 1 }
        // as? yields null when config.cfg is missing or not a ByteArray, so the condition stays
        // false and polling continues until the JSON holds the same mode value that was stored.
        waitUntil(message = "the config on the server") {
            (server.param("config.cfg") as? ByteArray)?.let { String(it).contains("\"mode\":1") } == true
        }
    }

    /** The schedule switch decides whether a schedule alarm starts tracking; the next alarm is armed. */
    @Test
    fun scheduleSwitchGovernsScheduleAlarms() {
        val config = app.preferences.getConfig(app)
        // Every day of the week gets one interval from 0 to 86399 (60 * 60 * 24 - 1). The schedule
        // therefore covers the whole day, whatever today is.
        config.schedule = Schedule(true, true, DaysOfWeek.values().associateWith { listOf(Interval(0, 60 * 60 * 24 - 1)) })
        app.preferences.setConfig(app, config)
        val settings = openSettings().second
        // Clicking is deferred until the schedule row is visible, because the row only becomes
        // visible after the fragment has applied the stored schedule.
        waitUntil(message = "the schedule row") { settings.binding.scheduleButton.visibility == View.VISIBLE }

        // The first click turns the user's schedule switch off, which getScheduleEnabledByUser
        // then reports as false.
        settings.binding.scheduleButton.performClick()
        assertFalse(app.preferences.getScheduleEnabledByUser())
        // The receiver is called directly, as the alarm would call it. With the switch off, no
        // service start may be queued.
        ScheduleReceiver().onReceive(app, Intent(app, ScheduleReceiver::class.java).setAction(ScheduleReceiver.ACTION_SCHEDULE_START))
        assertNull(shadowOf(app).peekNextStartedService())
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Even with the switch off, an alarm clock is still set for the next schedule event.
        assertNotNull("the next schedule alarm", alarmManager.nextAlarmClock)

        // A second click turns the switch back on. The same start action must now queue a
        // LocationTrackingService start whose action is START_SERVICE.
        settings.binding.scheduleButton.performClick()
        assertTrue(app.preferences.getScheduleEnabledByUser())
        ScheduleReceiver().onReceive(app, Intent(app, ScheduleReceiver::class.java).setAction(ScheduleReceiver.ACTION_SCHEDULE_START))
        val start = ChatSettingsSupport.nextStart(LocationTrackingService::class.java)
        assertEquals(LocationTrackingService.START_SERVICE, start.action)
    }

    /** A schedule stop alarm stops tracking, but not while a command's interval still runs. */
    @Test
    fun scheduleStopWaitsForACommandInterval() {
        val config = app.preferences.getConfig(app)
        config.schedule = Schedule(false, true, DaysOfWeek.values().associateWith { listOf(Interval(0, 60 * 60 * 24 - 1)) })
        app.preferences.setConfig(app, config)
        // Built once and copied with Intent(stopAlarm) for each delivery, so every onReceive call
        // gets its own intent object.
        val stopAlarm = Intent(app, ScheduleReceiver::class.java).setAction(ScheduleReceiver.ACTION_SCHEDULE_STOP)

        // The command interval ends a minute from now, so this stop alarm must leave tracking
        // running and queue no service start.
        app.preferences.setTimeToStopByCommandInterval(System.currentTimeMillis() + 60_000)
        ScheduleReceiver().onReceive(app, Intent(stopAlarm))
        assertNull(shadowOf(app).peekNextStartedService())

        // Zero is a time long past, so no command interval holds. The stop then goes through and
        // carries STOP_BY_SCHEDULE as the stop code.
        app.preferences.setTimeToStopByCommandInterval(0)
        ScheduleReceiver().onReceive(app, Intent(stopAlarm))
        val stop = ChatSettingsSupport.nextStart(LocationTrackingService::class.java)
        assertEquals(LocationTrackingService.STOP_BY_SCHEDULE, stop.getStringExtra(LocationTrackingService.STOP_CODE))
    }

    /** A schedule emptied while a start alarm is armed leaves no alarm. */
    @Test
    fun emptiedScheduleCancelsAnArmedStart() {
        // This is the DAY_OF_WEEK one day ahead, so the only interval is in the future and the
        // next armed event must be a start. For example, if today is Friday (6), this yields
        // Saturday (7), and DaysOfWeek is matched on that intValue.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }.get(Calendar.DAY_OF_WEEK)
        val config = app.preferences.getConfig(app)
        // A single interval from second 3600 to second 7200, on tomorrow only.
        config.schedule = Schedule(true, true, mapOf(DaysOfWeek.values().first { it.intValue == tomorrow } to listOf(Interval(3_600, 7_200))))
        app.preferences.setConfig(app, config)
        val setNextAlarm = Intent(app, ScheduleReceiver::class.java).setAction(ScheduleReceiver.ACTION_SET_NEXT_ALARM)
        ScheduleReceiver().onReceive(app, Intent(setNextAlarm))
        val alarmManager = app.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The alarm clock's show intent is a PendingIntent. Its shadow exposes the saved Intent,
        // whose action tells which schedule event was armed.
        assertEquals(ScheduleReceiver.ACTION_SCHEDULE_START, shadowOf(alarmManager.nextAlarmClock!!.showIntent).savedIntent.action)

        // An empty day map leaves nothing to arm, so asking for the next alarm again must clear
        // the armed start and leave nextAlarmClock null.
        config.schedule = Schedule(true, true, emptyMap())
        app.preferences.setConfig(app, config)
        ScheduleReceiver().onReceive(app, Intent(setNextAlarm))
        assertNull(alarmManager.nextAlarmClock)
    }

    /** NFC reading on and off enables and disables the NFC alias; auto-send is kept. */
    @Test
    fun nfcSwitchTogglesTheAliasAndAutoSendIsKept() {
        // The NFC row is expected to be visible only after the NFC feature has been declared on
        // the shadow package manager.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val settings = openSettings().second
        // The switch is checked through the package manager's enabled state of this activity alias
        // in the app's own package.
        val alias = ComponentName(app.packageName, app.packageName + ".AliasMainActivity")
        assertEquals(View.VISIBLE, settings.binding.nfcButton.visibility)

        settings.binding.nfcButton.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.packageManager.getComponentEnabledSetting(alias))
        assertEquals(View.VISIBLE, settings.binding.nfcAutoSendButton.visibility)
        settings.binding.nfcAutoSendButton.performClick()
        // Reads the raw preference with a default of true, so the assertion fails both when the
        // key is absent and when it still holds true.
        assertFalse(app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getBoolean("key_is_nfc_autosend_enable", true))

        // A second click turns NFC reading off: the alias becomes disabled and the auto-send row
        // is removed from the layout.
        settings.binding.nfcButton.performClick()
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.packageManager.getComponentEnabledSetting(alias))
        assertEquals(View.GONE, settings.binding.nfcAutoSendButton.visibility)
    }

    /** The zipped log reaches the server; by mail the file is attached; support mail and help page. */
    @Test
    fun logsReachTheServerAndTheMailAndHelpIntents() {
        // The row is written a minute in the past, before the screen opens, with a distinct
        // message that the unzipped log is later searched for.
        AppDatabase.getAppDatabase(app).logsDao().insertLog(
            LogEntity(type = null, message = "marker line 29", time = System.currentTimeMillis() - 60_000))
        val (activity, settings) = openSettings()

        settings.binding.troubleshootingButton.performClick()
        // The support button's started intent wraps the mail intent in EXTRA_INTENT. The mailto
        // address may come percent-encoded (%40 for @) or plain, so both forms are accepted.
        val support = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, support.action)
        assertTrue(support.dataString!!.startsWith("mailto:support%40mail.example") || support.dataString!!.startsWith("mailto:support@mail.example"))
        settings.binding.documentationButton.performClick()
        // The documentation button starts a VIEW intent directly, with no wrapper intent.
        val help = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, help.action)
        assertEquals("https://help.example/contacto", help.dataString)

        val logs = navigateFromSettings(activity, R.id.action_settings_fragment_to_send_logs_fragment, R.id.send_logs_fragment) as SendLogsFragment
        // The upload button sends the log, which the server keeps as zipped bytes under
        // mobile.log.zip. ChatSettingsServer.inflate unpacks those bytes before the marker is
        // searched for.
        logs.binding.wiatagButton.performClick()
        waitUntil(message = "the log file on the server") { server.param("mobile.log.zip") != null }
        val log = String(ChatSettingsServer.inflate(server.param("mobile.log.zip") as ByteArray))
        // The whole log is passed as the assertion message, so a failure prints what was actually
        // sent.
        assertTrue(log, log.contains("marker line 29"))

        logs.binding.mailButton.performClick()
        // The mail button also starts a wrapped intent. The inner intent must carry the log as an
        // EXTRA_STREAM Uri.
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNotNull("the attached log", mail.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }
}
