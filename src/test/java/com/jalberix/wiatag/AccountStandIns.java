/*
 * Wraps one TCP test server and one HTTP API server for the account and migration tests, and
 * exposes what they recorded as plain strings and lists. The TCP server is created at once, the
 * API server only in startApi. startApi seeds the API with whatever tcp.getPort() returns at that
 * moment, so it is called after startTcp, and the API getters throw a NullPointerException until
 * it has run. postSignInForm replays the sign-in page's form post against the API and returns
 * where the API redirects.
 */
package com.jalberix.wiatag;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import stubs.servers.ApiServer;
import stubs.servers.TcpServer;

/**
 * The TCP and HTTP API stand-ins as the account and migration tests use them:
 * started together, the API seeded with its WiaTag hardware type on the TCP stand-in's port.
 */
public final class AccountStandIns {

    /**
     * Created with port 0; tests read the port actually in use through tcpPort().
     */
    private final TcpServer tcp = new TcpServer(0);
    private ApiServer api;

    public AccountStandIns addTcpUnit(String id, String password) {
        tcp.addUnit(id, password);
        return this;
    }

    public void startTcp() throws IOException {
        tcp.start();
    }

    /** The API with its seed data, its WiaTag hardware type on the TCP stand-in's port. */
    public void startApi() throws IOException {
        api = new ApiServer(0);
        api.start();
        api.seed(tcp.getPort());
    }

    public void stop() {
        // api stays null if startApi never ran, as in tests that use only the TCP server.
        if (api != null) api.stop();
        tcp.stop();
    }

    public int tcpPort() {
        return tcp.getPort();
    }

    public List<String> tcpEvents() {
        return tcp.getEvents();
    }

    /** Each message the TCP stand-in decoded, as it prints it. */
    public List<String> messages() {
        List<String> lines = new ArrayList<>();
        for (TcpServer.DecodedMessage m : tcp.getMessages()) lines.add(m.toString());
        return lines;
    }

    public List<String> sessionUnitIds() {
        List<String> ids = new ArrayList<>();
        for (TcpServer.Session s : tcp.getSessions()) ids.add(s.unitId);
        return ids;
    }

    public String apiUrl() {
        return api.url();
    }

    public int apiPort() {
        return api.port();
    }

    public List<String> apiRequests() {
        return api.requests();
    }

    public void addApiUnit(String user, String name, String uid, String password, String phone) {
        api.addUnit(user, name, uid, password, phone, "WiaTag");
    }

    public String unitsSnapshot() {
        return api.units().toString();
    }

    /** "name|password|phone|creator" of the unit with this unit ID, or null. */
    public String describeUnit(String uid) {
        for (ApiServer.Unit u : api.units()) {
            if (!u.uid().equals(uid)) continue;
            String creator = null;
            // Scans all users for the creator; if no user has the unit's creatorId the field reads
            // null, and if several do, the last one wins.
            for (ApiServer.User user : api.users()) if (user.id() == u.creatorId()) creator = user.name();
            return u.name() + "|" + u.password() + "|" + u.phone() + "|" + creator;
        }
        return null;
    }

    /** What the sign-in page does in a browser: posts its form with the carried query and gives the redirect. */
    public String postSignInForm(String loadedUrl, String user, String password) throws IOException {
        // getRawQuery keeps the query's percent-encoding, so the query is passed on byte for byte.
        String query = URI.create(loadedUrl).getRawQuery();
        HttpURLConnection connection = (HttpURLConnection) new URL(api.url() + "/oauth.html?" + query).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay visible here.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // A form body with the page's field names login and passw, each value URL-encoded as
            // UTF-8.
            out.write(("login=" + URLEncoder.encode(user, StandardCharsets.UTF_8) + "&passw="
                    + URLEncoder.encode(password, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
        }
        // Only a 302 counts as signed in; any other status fails the test with its code.
        if (connection.getResponseCode() != 302) throw new AssertionError("sign-in refused: " + connection.getResponseCode());
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return location;
    }
}
