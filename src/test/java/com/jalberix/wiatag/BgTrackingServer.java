/*
 * Wraps a TcpServer that has one unit id and password registered, and passes start, stop, port,
 * connection and command calls straight through to it. getMessages copies the server's decoded
 * messages into Received objects on every call, so tests read plain final fields from a fresh
 * list.
 */
package com.jalberix.wiatag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.servers.TcpServer;

/**
 * The stand-in tracking server as the background-tracking tests see it: the
 * messages it received, in plain Java types.
 */
public class BgTrackingServer {

    /** One message that the server decoded. latitude is null for a message without a position. */
    public static final class Received {
        public final String unitId;
        public final boolean inBatch;
        public final int batchSize;
        public final long time;
        public final Double latitude;
        public final Map<String, Object> params;

        Received(TcpServer.DecodedMessage message) {
            unitId = message.unitId;
            // inBatch is true only for TYPE_BATCH packets; batchSize is copied for every message.
            inBatch = message.packetType == TcpServer.TYPE_BATCH;
            batchSize = message.batchSize;
            time = message.time;
            latitude = message.position == null ? null : message.position.latitude;
            params = message.params;
        }
    }

    private final TcpServer server;

    public BgTrackingServer(int port, String unitId, String password) {
        // The unit is added as the server is built, so it is known before start() is called.
        server = new TcpServer(port).addUnit(unitId, password);
    }

    public void start() throws IOException {
        server.start();
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() {
        server.stop();
    }

    public boolean hasKeptConnection(String unitId) {
        return server.hasKeptConnection(unitId);
    }

    public boolean sendCommand(String unitId, String json) {
        return server.sendCommand(unitId, json);
    }

    /**
     * Builds a new list on every call, in the order the server returns its messages; messages that
     * arrive later need another call.
     */
    public List<Received> getMessages() {
        List<Received> received = new ArrayList<>();
        for (TcpServer.DecodedMessage message : server.getMessages()) {
            received.add(new Received(message));
        }
        return received;
    }
}
