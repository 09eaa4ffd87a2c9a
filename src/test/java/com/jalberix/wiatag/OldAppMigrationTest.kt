/*
 * Checks the one-time move of an old install's data into the app. It writes the old preference
 * keys and an old locations.db black box, runs migrateIfNeeded, then compares the credentials, the
 * new black box and chat rows, the stored config, and what the local TCP server receives. Rows
 * that existed before the run are filtered out, so only migrated rows are compared. A second
 * migrateIfNeeded must add no rows and open no second server session; that relies on the first run
 * clearing the migration flag.
 */
package com.jalberix.wiatag

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.ScheduleEntity
import com.jalberix.wiatag.migration.StatusEntity
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The old app's settings, black box, chat, FCM login and config are migrated on first start, once. */
@RunWith(RobolectricTestRunner::class)
class OldAppMigrationTest {

    /**
     * A TCP server that holds unit 777001 with password old-pw. This is the same pair written to
     * the old preferences below, so the login after migration is accepted and its session can be
     * counted.
     */
    private val tcp = AccountStandIns().addTcpUnit("777001", "old-pw")
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()

    @Before
    fun setUp() = tcp.startTcp()

    @After
    fun tearDown() = tcp.stop()

    /**
     * Builds the params column of an old row: a JSON array with one parameter named text that
     * carries value. The migrated chat takes its text from it, as the hello and hi there rows
     * show.
     */
    private fun text(value: String) = JSONArray().put(JSONObject().put("n", "text").put("t", 3).put("v", value)).toString()

    /** The old app's black box, in the shape its reader (DatabaseManager) expects. */
    private fun writeOldBlackBox() {
        // Creates the databases directory first, so that the file can be created on a fresh app.
        val file = app.getDatabasePath("locations.db").apply { parentFile?.mkdirs() }
        val db = SQLiteDatabase.openOrCreateDatabase(file, null)
        db.execSQL(
            "CREATE TABLE locations (device_time INTEGER, flags INTEGER, latitude REAL, longitude REAL, altitude REAL, " +
                "speed REAL, accuracy REAL, bearing REAL, fix_time INTEGER, battery INTEGER, mock_location INTEGER, " +
                "lbs BLOB, params TEXT, statuses TEXT, image_path TEXT, sent INTEGER)"
        )
        fun row(time: Long, flags: Int, lat: Double?, params: String?, sent: Int) = db.insert("locations", null, ContentValues().apply {
            // Longitude is latitude minus 26, so 53.97 gives 27.97. A row without a latitude also
            // gets no longitude, as with the incoming text, which has no position.
            put("device_time", time); put("flags", flags); put("latitude", lat); put("longitude", lat?.let { it - 26.0 })
            put("altitude", 220.0); put("speed", 5f); put("accuracy", 8f); put("bearing", 90f); put("fix_time", time)
            put("battery", 77); put("mock_location", 0); put("params", params); put("sent", sent)
        })
        // Only the two rows with sent 0 are expected in the new black box. Only the rows flagged
        // 4, 16, 256 or 128 are expected in the chat. The rows are inserted out of time order.
        row(2_000, 4, 53.91, null, 0)                  // an unsent SOS, also in the chat
        row(1_000, 0, 53.90, null, 0)                  // an unsent position
        row(1_500, 16, 53.95, text("hello"), 1)        // a sent chat text
        row(2_500, 256 or 16, null, text("hi there"), 1) // an incoming chat text
        row(500, 0, 53.80, null, 1)                    // a sent position: neither
        row(1_200, 128, 53.97, null, 1)                // a sent position in the chat
        db.close()
    }

    @Test
    fun oldSettingsBlackBoxChatFcmLoginAndConfigAreMigratedOnce() {
        OldPreferences.resetCachedUserMode()
        OldPreferences.saveString(app, OldPreferences.KEY_UNIT_ID, "777001")
        OldPreferences.saveString(app, OldPreferences.KEY_UNIT_PASSWORD, "old-pw")
        OldPreferences.saveString(app, OldPreferences.KEY_SERVER_HOST, "127.0.0.1")
        // The port is stored as a string like the other old keys. It must be the TCP server's own
        // port, so the migrated credentials point at it.
        OldPreferences.saveString(app, OldPreferences.KEY_SERVER_PORT, tcp.tcpPort().toString())
        // The flags are the strings true and false. The config asserted below comes out with
        // canTurnOffService false and sendDataInRoaming true.
        OldPreferences.saveString(app, OldPreferences.KEY_USE_ADMIN_PASSWORD, "true")
        OldPreferences.saveString(app, OldPreferences.KEY_ADMIN_CAN_TURN_OFF_SERVICE, "false")
        OldPreferences.saveString(app, OldPreferences.KEY_WORK_IN_ROAMING, "true")
        // One status set with the parameter shift. After migration it sits under the key available
        // with the same values.
        OldPreferences.saveStatuses(app, listOf(StatusEntity("Shift", "shift", listOf("on duty", "off duty"), 1_000L)))
        OldPreferences.saveString(app, OldPreferences.KEY_CHAT_IS_ENABLED, "false")
        OldPreferences.saveSchedules(app, listOf(ScheduleEntity("08:30-17:00", 0b0000101, 1_000L))) // Monday and Wednesday
        OldPreferences.saveString(app, OldPreferences.KEY_SCHEDULE, "true")
        writeOldBlackBox()
        val preferences = app.preferences
        val dao = AppDatabase.getAppDatabase(app)
        // Ids present before the run, so that the checks below compare only the rows the migration
        // adds.
        val storedBefore = dao.locationsDao().getAllMessages().map { it.id }
        val chatBefore = dao.chatDao().getAllMessages().map { it.id }
        // The old data must make migration due before the run; otherwise the test could pass
        // without migrating anything.
        assertEquals(true, preferences.isMigrationNeeded())

        app.wiaTagRepository.migrateIfNeeded() // what MainApplication.onCreate runs

        // Credentials are rebuilt from the four old keys, with the port read back as a number.
        assertEquals(Credentials("777001", "old-pw", "127.0.0.1", tcp.tcpPort()), preferences.getCredentials())
        // Only the unsent rows reach the new black box: the SOS at 2,000 with flag 4, typed as
        // SOS, and the position at 1,000. Sent rows and the positionless incoming text stay out,
        // and the expected order puts the SOS first.
        val blackBox = dao.locationsDao().getAllMessages().filterNot { it.id in storedBefore }
        assertEquals(listOf(MessageType.SOS_MESSAGE.value to 53.91, MessageType.LOCATION_MESSAGE.value to 53.90),
            blackBox.map { it.type to it.latitude })
        // The chat gets the four rows flagged 4, 16, 128 or 256, expected newest first. Direction
        // is 1 only for the row flagged 256, and text is null where the row had no params.
        val chat = dao.chatDao().getAllMessages().filterNot { it.id in chatBefore }
        assertEquals(listOf(Triple(2_500L, 1, "hi there"), Triple(2_000L, 0, null), Triple(1_500L, 0, "hello"), Triple(1_200L, 0, null)),
            chat.map { Triple(it.time, it.direction, it.text) })
        // The oldest chat row, at 1,200, carries its position as latitude and longitude joined by
        // a semicolon. The longitude is written as the same subtraction, so the string matches the
        // Double exactly.
        assertEquals("53.97; ${53.97 - 26.0}", chat.last().attachment)

        // The FCM login opens the unit's session on the server, and the converted config is saved and sent
        waitUntil(5_000, "FCM session and config") {
            // Both the stored config and a message with the config.cfg parameter must show
            // canTurnOffService false. The wait covers the login and the send finishing after
            // migrateIfNeeded returns.
            tcp.sessionUnitIds().isNotEmpty() && preferences.getConfig(app).canTurnOffService == false &&
                tcp.messages().any { it.contains("config.cfg") && it.contains("\"canTurnOffService\":false") }
        }
        // Exactly one session, and it is for the migrated unit.
        assertEquals(listOf("777001"), tcp.sessionUnitIds())
        val config = preferences.getConfig(app)
        assertEquals(true, config.sendDataInRoaming)
        // The status set keeps its parameter, chat stays off, and the schedule comes over switched on
        val widgets = config.widgetsList!!.widgets!!
        assertEquals("shift", widgets.statuses!!.statusSets!!["available"]!!.paramName)
        assertEquals(listOf("on duty", "off duty"), widgets.statuses!!.statusSets!!["available"]!!.values)
        assertEquals(false, widgets.chat!!.isEnabled)
        assertEquals(true, config.schedule!!.scheduleIsOn)
        // 08:30 is 8.5 × 3,600 = 30,600 seconds after midnight, and 17:00 is 61,200. The mask
        // 0b0000101 sets only the bits for Monday and Wednesday.
        assertEquals(mapOf(DaysOfWeek.MONDAY to listOf(Interval(30_600, 61_200)), DaysOfWeek.WEDNESDAY to listOf(Interval(30_600, 61_200))),
            config.schedule!!.schedules)
        // The flag is now cleared, which is what keeps the second call from migrating again.
        assertFalse(preferences.isMigrationNeeded())

        // A second start migrates nothing again
        app.wiaTagRepository.migrateIfNeeded()
        // A repeated migration would raise these counts to 2.
        assertEquals(1, dao.locationsDao().getAllMessages().count { it.latitude == 53.90 })
        assertEquals(1, dao.chatDao().getAllMessages().count { it.text == "hello" })
        // Gives a second login time to reach the server before the session count is checked.
        Thread.sleep(300)
        assertEquals(1, tcp.sessionUnitIds().size)
    }
}
