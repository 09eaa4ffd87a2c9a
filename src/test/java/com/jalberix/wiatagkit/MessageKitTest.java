/*
 * Checks the TCP kit end to end. It starts an in-process TcpServer with one registered unit,
 * points MessageManager at it and sends a position, an SOS, a text, an image, typed params and a
 * two-message batch. It then searches what the server decoded for each message and compares the
 * fields. Every send blocks on an Outcome listener, so all calls have been answered before any
 * decoded message is looked up. The server is built on port 0, and its port is read only after
 * start(), so startServer must start it before handing the port to initWithHost.
 */
package com.jalberix.wiatagkit;

import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.servers.TcpServer;

/**
 * The TCP kit's own done-criteria: through MessageManager a logged-in unit's messages of each kind
 * reach the server and are decoded there.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageKitTest {

    private static final String UNIT = "8101";
    private static final String PASSWORD = "kit-pass";

    private final Context context = ApplicationProvider.getApplicationContext();
    /**
     * Uses the same UNIT and PASSWORD constants that startServer passes to initWithHost, so the
     * unit the kit logs in as is the one the server knows.
     */
    private final TcpServer server = new TcpServer(0).addUnit(UNIT, PASSWORD);

    /** Collects the outcome of one call: 0 for success, otherwise the failure code. */
    private static final class Outcome extends MessageSenderListener {
        /**
         * Null until either callback fires. It is volatile so that a write from whatever thread
         * calls the listener is seen by the thread polling in await.
         */
        volatile Byte code;

        @Override
        public void onSuccess() {
            code = 0;
        }

        @Override
        public void onFailure(byte reason) {
            code = reason;
        }

        /**
         * Hands waitUntil a 5000 ms limit, the label what and a check that code is set, then
         * returns the stored value: 0 for success, else the reason.
         */
        byte await(String what) {
            waitUntil(5_000, what, () -> code != null);
            return code;
        }
    }

    @Before
    public void startServer() throws Exception {
        server.start();
        MessageManager.initWithHost(context, "127.0.0.1", server.getPort(), UNIT, PASSWORD);
    }

    @After
    public void stopServer() {
        MessageManager.unregisterMessageListener();
        server.stop();
    }

    /**
     * Scans the server's decoded messages in order and returns the first match, so each predicate
     * must single out one message. A miss fails with the whole decoded list in the error.
     */
    private TcpServer.DecodedMessage find(String what, Predicate<TcpServer.DecodedMessage> match) {
        for (TcpServer.DecodedMessage m : server.getMessages()) {
            if (match.test(m)) return m;
        }
        throw new AssertionError("The server decoded no " + what + ": " + server.getMessages());
    }

    /**
     * Sends one message with a fresh listener and blocks until that listener is answered, so the
     * test's sends run strictly one after another.
     */
    private byte send(Message message, String what) {
        Outcome outcome = new Outcome();
        MessageManager.sendMessage(message, outcome);
        return outcome.await(what);
    }

    @Test
    public void eachKindOfMessageIsDecodedByTheServer() {
        // Given in milliseconds, but the server decodes whole seconds, hence the later check
        // against time / 1000 = 1_765_000_000.
        long time = 1_765_000_000_000L;
        // Judging by the assertions below, the arguments are latitude 52.5, longitude 13.4,
        // altitude 34.0, speed 10f, course 90 and satellites 7.
        Location place = new Location(52.5, 13.4, 34.0, 10f, (short) 90, (byte) 7);
        assertEquals(0, send(new Message().time(time).location(place).accuracy(4.5f), "position"));
        assertEquals(0, send(new Message().location(place).sos(), "SOS"));
        assertEquals(0, send(new Message().text("on my way"), "text"));
        // A few bytes framed by the JPEG start (FF D8) and end (FF D9) markers; after decoding
        // they are compared byte for byte.
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        assertEquals(0, send(new Message().image("photo.jpg", jpeg), "image"));
        // Covers int, String, long and double values. The long 123456789012 does not fit in 32
        // bits, so it checks that wide values survive the round trip.
        assertEquals(0, send(new Message().addParam("temp", 21).addParam("driver", "ann")
                .addParam("odometer", 123456789012L).addParam("volt", 12.5), "params"));
        Outcome batch = new Outcome();
        // Two messages go out in one call with one listener, which is answered once for the whole
        // batch.
        MessageManager.sendMessages(Arrays.asList(new Message().text("first"), new Message().text("second")), batch);
        assertEquals(0, batch.await("batch"));

        // Only the first message sets accuracy, so that field alone picks it out.
        TcpServer.DecodedMessage position = find("position", m -> m.accuracy != null);
        assertEquals(time / 1000, position.time);
        assertEquals(52.5, position.position.latitude, 1e-9);
        assertEquals(13.4, position.position.longitude, 1e-9);
        assertEquals(34.0, position.position.altitude, 1e-9);
        // The 10f given to Location comes back as 36, that is 10 × 3.6, so speed is scaled by 3.6
        // on the way, as from metres per second to kilometres per hour.
        assertEquals(36, position.position.speed);
        assertEquals(90, position.position.course);
        assertEquals(7, position.position.satellites);
        assertEquals(4.5f, position.accuracy, 1e-6f);
        assertEquals(52.5, find("SOS", m -> m.sos).position.latitude, 1e-9);
        // Checks that the decoded message carries the unit id the kit logged in with.
        assertEquals(UNIT, find("text", m -> "on my way".equals(m.text)).unitId);
        TcpServer.DecodedMessage image = find("image", m -> m.image != null);
        assertEquals("photo.jpg", image.imageName);
        assertArrayEquals(jpeg, image.image);
        TcpServer.DecodedMessage params = find("params", m -> m.params.containsKey("temp"));
        // The expected values are boxed as Object here, so each check also requires the decoded
        // value to be the same type: Integer, String, Long, Double.
        assertEquals(21, params.params.get("temp"));
        assertEquals("ann", params.params.get("driver"));
        assertEquals(123456789012L, params.params.get("odometer"));
        assertEquals(12.5, params.params.get("volt"));
        TcpServer.DecodedMessage second = find("batch", m -> "second".equals(m.text));
        // The second of the two texts is index 1 of a batch of 2, so the server counts batch
        // indexes from 0.
        assertEquals(TcpServer.TYPE_BATCH, second.packetType);
        assertEquals(2, second.batchSize);
        assertEquals(1, second.batchIndex);
    }
}
