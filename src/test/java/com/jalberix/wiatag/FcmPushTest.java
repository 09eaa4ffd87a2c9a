/*
 * Feeds Firebase Cloud Messaging intents straight into PushService after the unit has logged in on
 * a local TcpServer. A pushed command must lead to the same LocationTrackingService start as a
 * server command. A new token must be saved in preferences and then reach the server in a new
 * session with commands enabled.
 */
package com.jalberix.wiatag;

import static com.jalberix.wiatag.RemoteCommandsSupport.UNIT_ID;
import static com.jalberix.wiatag.RemoteCommandsSupport.UNIT_PASSWORD;
import static com.jalberix.wiatag.RemoteCommandsSupport.awaitStartedService;
import static com.jalberix.wiatag.RemoteCommandsSupport.deliver;
import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.jalberix.wiatag.presentation.fcm.PushService;
import com.jalberix.wiatag.services.LocationTrackingService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.TcpServer;

/** Commands given as FCM pushes act as the server's commands; a new FCM token is registered with the server. */
@RunWith(RobolectricTestRunner.class)
public class FcmPushTest {

    private final MainApplication app = ApplicationProvider.getApplicationContext();
    /**
     * Constructed with 0; the real port is read after start and handed to the login.
     */
    private final TcpServer server = new TcpServer(0).addUnit(UNIT_ID, UNIT_PASSWORD);

    @Before
    public void setUp() throws Exception {
        server.start();
        RemoteCommandsSupport.login(server.getPort());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The command JSON is wrapped under p and put in the msg extra of a messaging event addressed
     * to PushService. The command string is inserted as is, so it must be valid JSON itself.
     */
    static Intent push(String command) {
        return new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .setClass(ApplicationProvider.getApplicationContext(), PushService.class)
                .putExtra("msg", "{\"p\":" + command + "}");
    }

    @Test
    public void pushedStartCommandStartsTracking() {
        deliver(PushService.class, push("{\"f\":4,\"id\":\"push-start-1\"}"));

        Intent start = awaitStartedService(LocationTrackingService.class);
        assertEquals(LocationTrackingService.START_SERVICE, start.getAction());
        // Using -1 as the default makes a missing start code fail the comparison.
        assertEquals(LocationTrackingService.START_BY_REMOTE_COMMAND, start.getIntExtra(LocationTrackingService.START_CODE, -1));
    }

    @Test
    public void newTokenIsRegisteredWithTheServer() {
        // Sessions that existed before the token arrived are counted, so only newer ones are
        // searched.
        int before = server.getSessions().size();
        deliver(PushService.class, new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN)
                .setClass(app, PushService.class)
                .putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-42"));

        // The token is in preferences as soon as deliver returns, while its registration with the
        // server happens later and is polled.
        assertEquals("token-42", app.preferences.getFcmToken());
        waitUntil(5_000, "a session with the new token", () -> {
            List<TcpServer.Session> sessions = server.getSessions();
            // subList(before, size) covers only the sessions opened after the token was delivered.
            // A session must carry both the token and commands enabled.
            for (TcpServer.Session session : sessions.subList(before, sessions.size())) {
                if ("token-42".equals(session.commandsToken) && session.commandsEnabled) return true;
            }
            return false;
        });
    }
}
