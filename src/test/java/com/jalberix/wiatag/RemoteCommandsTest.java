/*
 * Checks each command the local TcpServer pushes to the unit after login: the timed tracking start
 * and its stopping alarm, a position request, a new-format config, a config request, the torch and
 * a log request for a period. Every test logs in and waits for the kept connection first. It then
 * sends a JSON command and watches the side effects the Robolectric shadows record, running
 * started services with deliver where their output is needed. awaitMessage, echoedConfig and
 * alarmFor are package-visible so that RemoteCommandRulesTest can reuse them.
 */
package com.jalberix.wiatag;

import static com.jalberix.wiatag.RemoteCommandsSupport.UNIT_ID;
import static com.jalberix.wiatag.RemoteCommandsSupport.UNIT_PASSWORD;
import static com.jalberix.wiatag.RemoteCommandsSupport.awaitStartedService;
import static com.jalberix.wiatag.RemoteCommandsSupport.deliver;
import static com.jalberix.wiatag.RemoteCommandsSupport.waitWithClock;
import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.LogEntity;
import com.jalberix.wiatag.data.models.Config;
import com.jalberix.wiatag.receivers.ScheduleReceiver;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver;
import com.jalberix.wiatag.services.CurrentLocationService;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.LogService;
import com.jalberix.wiatag.services.UpdateConfigService;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import stubs.servers.TcpServer;

/** Commands that the server pushes to the logged-in unit over its kept connection. */
@RunWith(RobolectricTestRunner.class)
public class RemoteCommandsTest {

    static TcpServer.DecodedMessage awaitMessage(TcpServer server, String what, java.util.function.Predicate<TcpServer.DecodedMessage> match) {
        // A one-element array, since the lambda cannot assign a local. A later match overwrites an
        // earlier one, so the newest matching message is returned.
        TcpServer.DecodedMessage[] found = new TcpServer.DecodedMessage[1];
        waitUntil(5_000, what, () -> {
            for (TcpServer.DecodedMessage m : server.getMessages()) {
                if (match.test(m)) found[0] = m;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The config that the unit sent back (param config.cfg). */
    static JsonObject echoedConfig(TcpServer server) {
        TcpServer.DecodedMessage m = awaitMessage(server, "the config sent back", it -> it.params.containsKey("config.cfg"));
        // The parameter holds raw UTF-8 JSON bytes.
        return JsonParser.parseString(new String((byte[]) m.params.get("config.cfg"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Returns the first scheduled alarm aimed at receiver, or null when there is none. The stop
     * test relies on the null to show that the alarm was cancelled.
     */
    static ShadowAlarmManager.ScheduledAlarm alarmFor(Context context, Class<?> receiver) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Matches on the component of the PendingIntent's saved intent; an alarm whose intent
            // has no component is skipped.
            ComponentName component = shadowOf(alarm.operation).getSavedIntent().getComponent();
            if (component != null && component.getClassName().equals(receiver.getName())) return alarm;
        }
        return null;
    }

    /** The torch of camera "0", null while nothing has switched it. */
    private static Boolean torchMode(CameraManager cameraManager) {
        try {
            // The shadow throws NullPointerException for a camera whose torch was never set; that
            // is read here as null.
            return shadowOf(cameraManager).getTorchMode("0");
        } catch (NullPointerException notSwitchedYet) {
            return null;
        }
    }

    private final MainApplication app = ApplicationProvider.getApplicationContext();
    /**
     * The unit fixed in RemoteCommandsSupport, on port 0, which is read back with getPort.
     */
    private final TcpServer server = new TcpServer(0).addUnit(UNIT_ID, UNIT_PASSWORD);

    @Before
    public void setUp() throws Exception {
        server.start();
        RemoteCommandsSupport.login(server.getPort());
        waitUntil(5_000, "the kept command connection", () -> server.hasKeptConnection(UNIT_ID));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Tracking starts by command for N minutes, and the alarm then stops it. */
    @Test
    public void startForMinutesStartsTrackingAndTheAlarmStopsIt() throws Exception {
        // t 30 asks for 30 minutes of tracking.
        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":10,\"id\":\"start-1\",\"t\":30}"));

        Intent start = awaitStartedService(LocationTrackingService.class);
        assertEquals(LocationTrackingService.START_SERVICE, start.getAction());
        assertEquals(LocationTrackingService.START_BY_REMOTE_COMMAND, start.getIntExtra(LocationTrackingService.START_CODE, -1));
        // The stop time in epoch milliseconds: now plus 30 × 60,000 = 1,800,000 ms, with a minute
        // of slack.
        long stopAt = app.preferences.getTimeToStopByCommandInterval();
        assertTrue(Math.abs(stopAt - System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30)) < 60_000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(app, StopServiceByCommandDurationReceiver.class);
        // The alarm is set for that stop time, also within a minute.
        assertTrue(Math.abs(alarm.triggerAtTime - stopAt) < 60_000);

        // Firing the PendingIntent runs the receiver, which is expected to start the service again
        // with the stop action and the schedule stop code.
        alarm.operation.send();
        Intent stop = awaitStartedService(LocationTrackingService.class);
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.getAction());
        assertEquals(LocationTrackingService.STOP_BY_SCHEDULE, stop.getStringExtra(LocationTrackingService.STOP_CODE));
    }

    /** The current position goes back to the server. */
    @Test
    public void getPositionSendsTheCurrentPosition() {
        // The permissions and an enabled GPS provider let the service listen for fixes.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":6,\"id\":\"pos-1\"}"));
        // The service must be running before the fixes are simulated, so deliver comes first.
        deliver(CurrentLocationService.class, awaitStartedService(CurrentLocationService.class));
        // Three fixes with accuracies of 30, 5 and 12 m at one point, so the asserted coordinates
        // hold whichever fix is sent.
        for (float accuracy : new float[]{30f, 5f, 12f}) {
            Location location = new Location(LocationManager.GPS_PROVIDER);
            location.setLatitude(53.9);
            location.setLongitude(27.56);
            location.setAccuracy(accuracy);
            location.setTime(System.currentTimeMillis());
            location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(locationManager).simulateLocation(location);
        }

        TcpServer.DecodedMessage[] sent = new TcpServer.DecodedMessage[1];
        // waitWithClock rather than waitUntil, so main-looper timers in the service can run while
        // the test waits.
        waitWithClock("the position at the server", () -> {
            for (TcpServer.DecodedMessage m : server.getMessages()) {
                if (m.position != null) sent[0] = m;
            }
            return sent[0] != null;
        });
        // Compared within 1e-4 degrees, to allow for rounding in the message's coordinates.
        assertEquals(53.9, sent[0].position.latitude, 1e-4);
        assertEquals(27.56, sent[0].position.longitude, 1e-4);
    }

    /** A config in the new format is applied, the schedule re-armed and the config echoed back. */
    @Test
    public void newConfigIsAppliedScheduledAndEchoed() throws Exception {
        // sendDataInRoaming is the number 1. The schedule gives MON and THU the span from 3,600 to
        // 7,200 seconds, which is 01:00 to 02:00.
        String config = "{\"tm\":1700000000,\"canTurnOffService\":false,\"sendDataInRoaming\":1,\"schedule\":{\"scheduleIsOn\":true,"
                + "\"schedules\":{\"MON\":[{\"from\":3600,\"to\":7200}],\"THU\":[{\"from\":3600,\"to\":7200}]}}}";
        // f 8 carries the config as a JSON string under s.
        assertTrue(server.sendCommand(UNIT_ID, new JSONObject().put("f", 8).put("id", "cfg-1").put("s", config).toString()));

        deliver(UpdateConfigService.class, awaitStartedService(UpdateConfigService.class));

        Config stored = app.preferences.getConfig(app);
        assertEquals(1700000000L, stored.getTm());
        assertEquals(false, stored.getCanTurnOffService());
        assertEquals("a flag given as the number 1 is on", true, stored.getSendDataInRoaming());
        assertEquals(true, stored.getSchedule().getScheduleIsOn());
        // A schedule switched on arms a ScheduleReceiver alarm; the test waits for it rather than
        // checking at once.
        waitUntil(5_000, "the schedule alarm", () -> alarmFor(app, ScheduleReceiver.class) != null);

        JsonObject echoed = echoedConfig(server);
        assertEquals(1700000000L, echoed.get("tm").getAsLong());
        assertFalse(echoed.get("canTurnOffService").getAsBoolean());
    }

    /** A config request is answered with the stored config. */
    @Test
    public void configRequestIsAnsweredWithTheStoredConfig() throws Exception {
        Config config = app.preferences.getConfig(app);
        // The stored tm is changed first, so the echo can only come from the stored config.
        config.setTm(1700000123L);
        app.preferences.setConfig(app, config);
        // f 14 carries no config. The answer is a message with the config.cfg parameter, read the
        // same way as after an update.
        assertTrue(server.sendCommand(UNIT_ID, new JSONObject().put("f", 14).put("id", "cfg-2").toString()));

        assertEquals(1700000123L, echoedConfig(server).get("tm").getAsLong());
    }

    /** Torch on and off reach the camera's torch. */
    @Test
    public void torchOnAndOff() {
        CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Camera 0 must exist before the command, since torchMode reads camera 0.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());

        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":12,\"id\":\"torch-1\"}"));
        // f 12 turns the torch on and f 13 turns it off. The waits tell never switched (null)
        // apart from off (false).
        waitUntil(5_000, "the torch on", () -> Boolean.TRUE.equals(torchMode(cameraManager)));

        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":13,\"id\":\"torch-2\"}"));
        waitUntil(5_000, "the torch off", () -> Boolean.FALSE.equals(torchMode(cameraManager)));
    }

    /** A log request for a period sends that log file, zipped. */
    @Test
    public void logRequestForAPeriodSendsThatLog() throws Exception {
        app.wiaTagLogger.log("marker for the log request");
        waitUntil(5_000, "the log written", () -> {
            for (LogEntity log : AppDatabase.Companion.getAppDatabase(app).logsDao().getLogs()) {
                if ("marker for the log request".equals(log.getMessage())) return true;
            }
            return false;
        });
        // In seconds, the unit of from and to.
        long now = System.currentTimeMillis() / 1000;

        // An hour either side of now, so the marker written just before falls inside the period.
        assertTrue(server.sendCommand(UNIT_ID, "{\"f\":21,\"id\":\"log-1\",\"from\":" + (now - 3600) + ",\"to\":" + (now + 3600) + "}"));
        deliver(LogService.class, awaitStartedService(LogService.class));

        TcpServer.DecodedMessage zipped = awaitMessage(server, "the log file", it -> it.params.containsKey("mobile.log.zip"));
        String log = new String(TcpServer.inflate((byte[]) zipped.params.get("mobile.log.zip")), StandardCharsets.UTF_8);
        // The first line is from,to in seconds; for example, with now at 1,700,000,000 it reads
        // 1699996400,1700003600.
        assertEquals((now - 3600) + "," + (now + 3600), log.split("\n")[0]);
        assertTrue(log.contains("marker for the log request"));
    }
}
