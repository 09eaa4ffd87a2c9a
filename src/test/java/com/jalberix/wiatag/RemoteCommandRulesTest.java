/*
 * Each test starts a TcpServer with one unit, logs in through RemoteCommandsSupport and waits for
 * the kept connection, so every sendCommand has a socket to reach. Results are read from the
 * Robolectric application's started-service queue, the stored config, scheduled alarms and the
 * messages the server decoded. Started services are only recorded here, so deliver runs them
 * before their effects are checked. The message, config and alarm helpers are shared with
 * RemoteCommandsTest.
 */
package com.jalberix.wiatag;

import static com.jalberix.wiatag.RemoteCommandsSupport.UNIT_ID;
import static com.jalberix.wiatag.RemoteCommandsSupport.UNIT_PASSWORD;
import static com.jalberix.wiatag.RemoteCommandsSupport.awaitStartedService;
import static com.jalberix.wiatag.RemoteCommandsSupport.deliver;
import static com.jalberix.wiatag.RemoteCommandsTest.alarmFor;
import static com.jalberix.wiatag.RemoteCommandsTest.awaitMessage;
import static com.jalberix.wiatag.RemoteCommandsTest.echoedConfig;
import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LogEntity;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.LogService;
import com.jalberix.wiatag.services.UpdateConfigService;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.TcpServer;

/** The rules under the remote commands: the stop cancels a timed stop, the login gate, the other config formats, a log request without a period. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandRulesTest {

    private final MainApplication app = ApplicationProvider.getApplicationContext();
    /**
     * Created with port 0; the real port is read back through getPort for the login.
     */
    private final TcpServer server = new TcpServer(0).addUnit(UNIT_ID, UNIT_PASSWORD);

    @Before
    public void setUp() throws Exception {
        server.start();
        RemoteCommandsSupport.login(server.getPort());
        // Commands travel over the connection the unit keeps after login, so the tests must not
        // send before it exists.
        waitUntil(5_000, "the kept command connection", () -> server.hasKeptConnection(UNIT_ID));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void stopCommandStopsTrackingAndCancelsTheTimedStop() {
        // t 5 asks for a timed run, as t 30 gives 30 minutes in RemoteCommandsTest. This arms the
        // StopServiceByCommandDurationReceiver alarm that the stop must remove.
        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":10,\"id\":\"start-2\",\"t\":5}"));
        awaitStartedService(LocationTrackingService.class);
        assertNotNull(alarmFor(app, StopServiceByCommandDurationReceiver.class));

        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":5,\"id\":\"stop-2\"}"));
        // This is the next tracking start after the first one, because awaitStartedService already
        // consumed the first start.
        Intent stop = awaitStartedService(LocationTrackingService.class);
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.getAction());
        // Zero means no timed stop is pending.
        assertEquals(0L, app.preferences.getTimeToStopByCommandInterval());
        assertNull(alarmFor(app, StopServiceByCommandDurationReceiver.class));
    }

    @Test
    public void commandsAreIgnoredWhileLoggedOutButAConfigIsNot() {
        // Removing the stored credentials logs the app out while the server still holds the
        // connection.
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit().remove("KEY_CREDENTIALS").commit();

        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":4,\"id\":\"start-3\"}"));
        // A config has no f field; it is the one push expected to get through while logged out.
        assertTrue(server.sendCommand(UNIT_ID, "{\"tm\":1700000200,\"sendDataInRoaming\":true}"));

        // The config comes after the start command, so once it has started nothing else can.
        awaitStartedService(UpdateConfigService.class);
        Intent other;
        // Drains what is left of the started-service queue; any tracking start found there fails
        // the test.
        while ((other = shadowOf(app).getNextStartedService()) != null) {
            assertTrue(!other.getComponent().getClassName().equals(LocationTrackingService.class.getName()));
        }
    }

    @Test
    public void oldFormatConfigIsConvertedAppliedAndEchoed() throws Exception {
        // The old format nests snake_case keys as a string under s. send_data_in_roaming is
        // expected to come out as sendDataInRoaming.
        assertTrue(server.sendCommand(UNIT_ID, new JSONObject().put("f", 8).put("id", "cfg-old")
                .put("s", "{\"send_data_in_roaming\":true,\"server_port\":" + server.getPort() + "}").toString()));
        deliver(UpdateConfigService.class, awaitStartedService(UpdateConfigService.class));

        assertEquals(true, app.preferences.getConfig(app).getSendDataInRoaming());
        JsonObject echoed = echoedConfig(server);
        assertTrue(echoed.get("sendDataInRoaming").getAsBoolean());
        // The old config carries no tm, so the echoed tm is expected to be within a minute of now,
        // in seconds.
        assertTrue(Math.abs(echoed.get("tm").getAsLong() - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void configuratorConfigMarksTheFirstStartAndIsApplied() {
        // A bare config with a tm and no f field.
        assertTrue(server.sendCommand(UNIT_ID, "{\"tm\":1700000300,\"canTurnOffService\":false}"));
        deliver(UpdateConfigService.class, awaitStartedService(UpdateConfigService.class));

        // Applying it sets key_first_start_config in unit_preferences.
        assertTrue(app.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).getBoolean("key_first_start_config", false));
        // The echoed tm is the one that was sent, unlike the old format, where it comes from the
        // clock.
        assertEquals(1700000300L, echoedConfig(server).get("tm").getAsLong());
    }

    @Test
    public void logRequestWithoutAPeriodSendsTheWholeLog() throws Exception {
        app.wiaTagLogger.log("marker without a period");
        // Waits until the logger's row is in the database, so the log file sent later can contain
        // the marker.
        waitUntil(5_000, "the log written", () -> {
            for (LogEntity log : AppDatabase.Companion.getAppDatabase(app).logsDao().getLogs()) {
                if ("marker without a period".equals(log.getMessage())) return true;
            }
            return false;
        });

        // No from or to, unlike the period request in RemoteCommandsTest.
        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":21,\"id\":\"log-2\"}"));
        deliver(LogService.class, awaitStartedService(LogService.class));

        TcpServer.DecodedMessage zipped = awaitMessage(server, "the log file", it -> it.params.containsKey("mobile.log.zip"));
        // The zipped parameter is inflated and read as UTF-8 text.
        String log = new String(TcpServer.inflate((byte[]) zipped.params.get("mobile.log.zip")), StandardCharsets.UTF_8);
        // With no period, the first line starts with 0 as the from value; with a period, the line
        // reads from,to.
        assertTrue(log.split("\n")[0].startsWith("0,"));
        assertTrue(log.contains("marker without a period"));
    }
}
