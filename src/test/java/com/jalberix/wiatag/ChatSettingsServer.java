/*
 * Wraps the test TcpServer for the chat and settings tests. It exposes the server's port, kept
 * connections, commands, received texts and params, and session flags as plain Java types. Each
 * query reads the server's full message or session list at the time of the call.
 */
package com.jalberix.wiatag;

import java.util.ArrayList;
import java.util.List;
import stubs.servers.TcpServer;

/** The stand-in TCP server as the chat and settings tests see it, in plain Java types. */
public final class ChatSettingsServer {
    /**
     * Built with 0; the real port is only read back in start.
     */
    private final TcpServer server = new TcpServer(0);

    public ChatSettingsServer(String unit, String password) {
        // The one unit and password this wrapper registers, added at construction so they exist
        // before any login.
        server.addUnit(unit, password);
    }

    public int start() throws Exception {
        server.start();
        return server.getPort();
    }

    public void stop() {
        server.stop();
    }

    public boolean hasKeptConnection(String unit) {
        return server.hasKeptConnection(unit);
    }

    public boolean sendCommand(String unit, String json) {
        return server.sendCommand(unit, json);
    }

    /** The texts of the messages received so far. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        for (TcpServer.DecodedMessage m : server.getMessages()) {
            // Messages without text are skipped; order follows getMessages().
            if (m.text != null) texts.add(m.text);
        }
        return texts;
    }

    /** The last value received for the param [name], or null. */
    public Object param(String name) {
        Object value = null;
        for (TcpServer.DecodedMessage m : server.getMessages()) {
            // Later messages overwrite earlier ones, so the result is the last value seen. The
            // result is also null when that last value was itself null.
            if (m.params.containsKey(name)) value = m.params.get(name);
        }
        return value;
    }

    /** The commands and chat flags of each accepted session, in order. */
    public List<boolean[]> sessionFlags() {
        List<boolean[]> flags = new ArrayList<>();
        for (TcpServer.Session s : server.getSessions()) {
            // Each entry is a two-element array: commandsEnabled first, chatEnabled second.
            flags.add(new boolean[] {s.commandsEnabled, s.chatEnabled});
        }
        return flags;
    }

    public static byte[] inflate(byte[] data) throws Exception {
        return TcpServer.inflate(data);
    }
}
