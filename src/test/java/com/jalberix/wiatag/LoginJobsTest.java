/*
 * Drives MainActivity under Robolectric through every way a unit logs in, then checks the result
 * on a local TcpServer and in the unit preferences. Before each test the server starts on a free
 * port and onboarding is skipped in the main preferences. Then start builds the activity and fills
 * the controller, activity and nav fields that the helpers read. Waits come in two kinds:
 * waitWithClock advances the main looper's virtual clock for screen work, while waitUntil only
 * polls, for conditions settled on the server's side. awaitMainScreenOnTheServer is the shared
 * success check, matching the newest server session and the saved credentials against UNIT,
 * PASSWORD and the server's port.
 */
package com.jalberix.wiatag;

import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.core.Result;
import com.jalberix.wiatag.domain.core.Status;
import com.jalberix.wiatag.domain.model.Credentials;
import com.jalberix.wiatag.presentation.MainActivity;
import com.jalberix.wiatag.presentation.QrReaderFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import stubs.servers.TcpServer;

/**
 * A unit logs in from the login screen (unit ID and password against the known
 * hosts, or with host and port), from a QR code (camera scanner or picked image) or from a deep
 * link, each on the stand-in server, and logs out from the settings; the login errors are shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The unit the server knows from the start; tests that log in compare sessions and saved
     * credentials against it and PASSWORD.
     */
    private static final String UNIT = "7201";
    private static final String PASSWORD = "pw-7201";

    private final Context app = ApplicationProvider.getApplicationContext();
    /**
     * Port 0 lets the system pick a free port; loginLink and the preference seeds read the chosen
     * one through getPort.
     */
    private final TcpServer server = new TcpServer(0).addUnit(UNIT, PASSWORD);
    /**
     * Set by start; aDeepLinkForAnotherUnitLogsTheCurrentOneOut uses it to hand the running
     * activity a new intent.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Found through the nav_host view, so it is valid only after start has built the activity.
     */
    private NavController nav;

    @Before
    public void startServer() throws Exception {
        // Runs before each test, so the port the tests read belongs to a listening server.
        server.start();
        // The onboarding checklist is out of these jobs: the main screen stays the main screen.
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("key_onboarding_skip_clicked", true).commit();
    }

    @After
    public void stopServer() {
        // JUnit makes a new instance per test, so each test gets a fresh TcpServer from the field
        // initializer; stopping it here frees its port.
        server.stop();
    }

    // region helpers

    /** Like waitUntil, but lets the main looper's clock run on, for the screen's delayed posts. */
    private static void waitWithClock(String what, BooleanSupplier done) {
        // The deadline is wall-clock time, about 5 s. Each round runs 100 ms of virtual looper
        // time and then sleeps at least 20 ms, so there are at most about 250 rounds, and virtual
        // time can reach roughly 25 s before the wait fails.
        long end = System.currentTimeMillis() + 5_000;
        while (true) {
            // Idling comes before the check, so even a condition that is already true still lets
            // 100 ms of posted work run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
            try {
                // The real sleep gives network and IO threads time, which idling the main looper
                // alone does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The file the tests seed with host and port and read the saved credentials from.
     */
    private SharedPreferences unitPreferences() {
        return app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE);
    }

    private Credentials savedCredentials() {
        // Credentials are stored as JSON under KEY_CREDENTIALS; null when nothing is saved, which
        // the failure tests assert.
        String json = unitPreferences().getString(Preferences.KEY_CREDENTIALS, null);
        return json == null ? null : new Gson().fromJson(json, Credentials.class);
    }

    private int destination() {
        // 0 when the graph has no current destination; generated resource ids are never 0, so no
        // wait condition matches it.
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    private void start(Intent intent) {
        // setup runs the activity through create, start and resume until it is visible; a null
        // intent builds it with the default launch intent.
        controller = (intent == null ? Robolectric.buildActivity(MainActivity.class) : Robolectric.buildActivity(MainActivity.class, intent))
                .setup();
        activity = controller.get();
        // Refreshed on every start, so the helpers always work on the newest activity's graph.
        nav = Navigation.findNavController(activity, R.id.nav_host);
    }

    private void openLoginScreen() {
        start(null);
        // Waits with the clock running, then runs 300 ms more, so the segment control's 200 ms
        // settle is over before a test clicks a segment.
        waitWithClock("the login screen", () -> destination() == R.id.login_fragment);
        // The segment control settles on its first segment 200 ms after it is built.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private Fragment currentFragment() {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host);
        // The primary navigation fragment of the host's child manager is the screen now shown, so
        // casts such as QrReaderFragment hold only after the matching destination wait.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * setText fills the field directly, without key events.
     */
    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Both fields are filled before the click, so the button's handler reads both values.
     */
    private void login(String uid, String password) {
        type(R.id.uidEditText, uid);
        type(R.id.passwordEdit, password);
        activity.findViewById(R.id.loginButton).performClick();
    }

    private List<String> shownErrors() {
        // Error alerts are views added to alertsError; children without a label view are skipped,
        // so the list holds only texts.
        ViewGroup alerts = activity.findViewById(R.id.alertsError);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < alerts.getChildCount(); i++) {
            TextView label = alerts.getChildAt(i).findViewById(R.id.label);
            if (label != null) texts.add(label.getText().toString());
        }
        return texts;
    }

    private void awaitError(int message) {
        // Compares with the resource string, so the check follows the app's language. It passes
        // once the text is among the shown errors, not only when it is at the top.
        String text = app.getString(message);
        waitWithClock("the error \"" + text + "\"", () -> shownErrors().contains(text));
    }

    private void awaitMainScreenOnTheServer() {
        waitWithClock("the main screen", () -> destination() == R.id.main_fragment);
        // Polled separately, because reaching the main screen does not show that the server has
        // recorded the kept connection.
        waitUntil(5_000, "the unit's session", () -> server.hasKeptConnection(UNIT));
        // Takes the last session in the list as the newest login.
        TcpServer.Session session = server.getSessions().get(server.getSessions().size() - 1);
        assertEquals(UNIT, session.unitId);
        assertTrue(session.commandsEnabled);
        Credentials saved = savedCredentials();
        assertNotNull(saved);
        assertEquals(UNIT, saved.getUid());
        assertEquals(PASSWORD, saved.getPass());
        // The expected host is the loopback literal, so this check fits only logins through a link
        // or a typed host; the host-checking test, which saves localhost, makes its own checks.
        assertEquals("127.0.0.1", saved.getHost());
        assertEquals(server.getPort(), saved.getPort());
    }

    private static String base64(String text) {
        // NO_WRAP keeps the encoded text on one line. UNIT's 4 bytes give 8 characters and
        // PASSWORD's 7 bytes give 12, both ending in two '=' pads.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private String loginLink() {
        return loginLink(UNIT, PASSWORD);
    }

    private String loginLink(String unit, String password) {
        // Each value is Base64-encoded and then escaped with Uri.encode, since Base64 can contain
        // '+', '/' and '=', which are special in a query; the '==' pad of both values becomes
        // %3D%3D. aDeepLinkLogsIn checks that links with this build-domain prefix resolve to
        // MainActivity.
        return BuildConfig.ASSOCIATED_DOMAIN + "/login?host=127.0.0.1&port=" + server.getPort()
                + "&uid=" + Uri.encode(base64(unit)) + "&pass=" + Uri.encode(base64(password));
    }

    private void openQrScanner() {
        // The camera permission is granted on the application's shadow before the click, since the
        // scanner needs the camera.
        shadowOf((android.app.Application) app).grantPermissions(Manifest.permission.CAMERA);
        activity.findViewById(R.id.qrButton).performClick();
        // Waits with the clock running, so navigation posted to the main looper runs.
        waitWithClock("the QR scanner", () -> destination() == R.id.qr_fragment);
    }

    // endregion

    /** The known hosts are checked; the gateway setting points at the stand-in, which takes the login. */
    @Test
    public void unitIdAndPasswordLogInOnTheKnownHostThatAnswers() {
        // Seeded before the activity is built, so the saved gateway host and port name the local
        // server when the login checks the known hosts.
        unitPreferences().edit().putString(Preferences.KEY_HW_IP, "127.0.0.1")
                .putInt(Preferences.KEY_PORT, server.getPort()).commit();
        openLoginScreen();
        login(UNIT, PASSWORD);
        awaitMainScreenOnTheServer();
    }

    /** The login's errors: an empty field, a wrong password, an unknown unit and no connection. */
    @Test
    public void loginErrorsAreShownAndNothingIsSaved() {
        unitPreferences().edit().putString(Preferences.KEY_HW_IP, "127.0.0.1")
                .putInt(Preferences.KEY_PORT, server.getPort()).commit();
        openLoginScreen();
        login("", PASSWORD);
        awaitError(R.string.please_fill_required_fields);

        // The server records the wrong password in its events; the screen shows only the general
        // failed_to_connect text.
        login(UNIT, "wrong");
        awaitError(R.string.failed_to_connect);
        assertTrue(server.getEvents().toString(), server.getEvents().contains("unit " + UNIT + " login: incorrect password"));
        // The unknown unit gives the same text as the wrong password, so awaitError would return
        // at once; instead the alert count taken here must grow.
        int shown = shownErrors().size();
        login("9999", PASSWORD);
        waitWithClock("a second login error", () -> shownErrors().size() > shown);
        // The new alert must be at index 0, so the test expects the newest error at the top.
        assertEquals(app.getString(R.string.failed_to_connect), shownErrors().get(0));
        assertTrue(server.getEvents().toString(), server.getEvents().contains("unit 9999 login: no such unit"));

        // Both are switched off, no active default network and no active network info, so the
        // connectivity check finds no connection.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        login(UNIT, PASSWORD);
        awaitError(R.string.no_connection);

        // After all four failures the screen, the saved credentials and the server's session list
        // are unchanged.
        assertEquals(R.id.login_fragment, destination());
        assertNull(savedCredentials());
        assertTrue(server.getSessions().isEmpty());
    }

    /** With the second segment, the unit logs in on the host and port given. */
    @Test
    public void unitIdPasswordHostAndPortLogInOnTheGivenHost() {
        // Shared with the logout test, which needs a logged-in unit first.
        logInOnTheGivenHost();
    }

    /** From the login screen's second segment, with the stand-in server's host and port. */
    private void logInOnTheGivenHost() {
        openLoginScreen();
        // Selects the second segment, whose host and port fields are filled next; this relies on
        // openLoginScreen having let the 200 ms settle pass.
        activity.findViewById(R.id.localBtn).performClick();
        type(R.id.hostEditText, "127.0.0.1");
        // The port is typed as text; the saved credentials must later hold it as the same number.
        type(R.id.portEditText, String.valueOf(server.getPort()));
        login(UNIT, PASSWORD);
        awaitMainScreenOnTheServer();
    }

    /** The camera scanner's result carries the login parameters. */
    @Test
    public void aScannedQrCodeLogsIn() {
        openLoginScreen();
        openQrScanner();
        // The cast holds only because openQrScanner waited for qr_fragment.
        QrReaderFragment scanner = (QrReaderFragment) currentFragment();
        // handleResult is called as a scan would call it; the Result has the link as its text, no
        // raw bytes and no result points, so only its text carries the login.
        scanner.handleResult(new com.google.zxing.Result(loginLink(), new byte[0], null, BarcodeFormat.QR_CODE));
        awaitMainScreenOnTheServer();
    }

    /** A picked image of a QR code, made with ZXing's encoder, is decoded and logs in. */
    @Test
    public void aPickedQrImageLogsIn() throws Exception {
        // The encoder is asked for a 300 by 300 matrix, and the image takes the matrix's own size.
        BitMatrix matrix = new QRCodeWriter().encode(loginLink(), BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                // Set modules become black and the rest white, giving a plain RGB picture for the
                // decoder.
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The picked URI serves only as a key: the shadow content resolver returns the PNG bytes
        // when the app opens an input stream on it.
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A42");
        // Registered before the activity exists, so the bytes are ready whenever the app reads
        // them.
        shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));

        openLoginScreen();
        openQrScanner();
        activity.findViewById(R.id.openImageButton).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        // Robolectric records the started activity instead of opening a picker; the test takes its
        // intent and answers it.
        Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The result goes back with RESULT_OK and the picked URI as its data, as a document picker
        // would return it.
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        awaitMainScreenOnTheServer();
    }

    /** A QR code without login parameters shows the error and logs nothing in. */
    @Test
    public void aQrCodeWithoutLoginParametersShowsItsError() {
        openLoginScreen();
        openQrScanner();
        ((QrReaderFragment) currentFragment())
                .handleResult(new com.google.zxing.Result("just a note", new byte[0], null, BarcodeFormat.QR_CODE));
        // The scanner closes on plain text; the wait is for the login screen, and only then is the
        // error looked for on it.
        waitWithClock("back on the login screen", () -> destination() == R.id.login_fragment);
        awaitError(R.string.failed_to_connect);
        // Nothing is saved and no session is opened for a code without login parameters.
        assertNull(savedCredentials());
        assertTrue(server.getSessions().isEmpty());
    }

    /** A deep link of the build's domain with the login parameters goes to MainActivity, which logs in. */
    @Test
    public void aDeepLinkLogsIn() {
        // CATEGORY_BROWSABLE with MATCH_DEFAULT_ONLY asks for the activity a browser would open
        // for the link. This checks the link filter itself, not only that MainActivity can take
        // the intent.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(loginLink())).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("an activity for the link", handler);
        assertEquals(MainActivity.class.getName(), handler.activityInfo.name);
        // The same intent then starts the activity, and the login runs with no screen input.
        start(link);
        awaitMainScreenOnTheServer();
    }

    /** Logging out from the settings closes the session, clears the credentials and opens the login screen. */
    @Test
    public void loggingOutClosesTheSessionAndOpensTheLoginScreen() {
        logInOnTheGivenHost();
        // Counted after the login, so a session added by the logout can be told apart.
        int sessions = server.getSessions().size();

        Toolbar toolbar = currentFragment().requireView().findViewById(R.id.topAppBar);
        // The settings item is triggered through the menu, as a tap on it would be.
        toolbar.getMenu().performIdentifierAction(R.id.settings, 0);
        waitWithClock("the settings", () -> destination() == R.id.settings_fragment);
        // A further second of looper time runs before the settings view is searched for its logout
        // button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View logout = currentFragment().requireView().findViewById(R.id.logoutButton);
        logout.performClick();

        waitWithClock("the login screen", () -> destination() == R.id.login_fragment);
        // A server-side condition, so it is polled without advancing the looper.
        waitUntil(5_000, "the session closed", () -> !server.hasKeptConnection(UNIT));
        // The logout adds a session entry with commands and chat turned off; the test takes that
        // newest entry as the sign of the logout.
        assertTrue(server.getSessions().size() > sessions);
        TcpServer.Session last = server.getSessions().get(server.getSessions().size() - 1);
        assertFalse(last.commandsEnabled);
        assertFalse(last.chatEnabled);
        assertNull(savedCredentials());
    }

    /** A deep link for another unit first logs the current unit out: its session is closed, the new unit's is open. */
    @Test
    public void aDeepLinkForAnotherUnitLogsTheCurrentOneOut() {
        // The second unit is added to the running server before any link names it.
        server.addUnit("7202", "pw-7202");
        // No BROWSABLE category here; the intent goes straight to the built activity.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(loginLink())));
        awaitMainScreenOnTheServer();

        // newIntent hands the second link to the running activity through onNewIntent, as a link
        // opened while the app is already shown.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(loginLink("7202", "pw-7202"))));
        waitWithClock("the second unit's session", () -> server.hasKeptConnection("7202"));
        waitUntil(5_000, "the first unit's session closed", () -> !server.hasKeptConnection(UNIT));
        TcpServer.Session closed = null;
        for (TcpServer.Session session : server.getSessions()) {
            // Keeps the last UNIT session with commands off, which is the logout's entry.
            if (session.unitId.equals(UNIT) && !session.commandsEnabled) closed = session;
        }
        assertNotNull(server.getEvents().toString(), closed);
        assertFalse(closed.chatEnabled);
        // The credentials are replaced by the new unit's, not only cleared, and the main screen
        // stays shown.
        waitWithClock("the second unit's credentials", () -> savedCredentials() != null && "7202".equals(savedCredentials().getUid()));
        assertEquals(R.id.main_fragment, destination());
    }

    /** Checking the known hosts: a host that refuses the connection is passed over, and the one that answers is saved with its port. */
    @Test
    public void checkingTheKnownHostsKeepsTheOneThatAnswers() throws Exception {
        int deadPort;
        // Binding a socket to port 0 and then closing it gives a loopback port that nothing
        // listens on, so a connection there is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            deadPort = closed.getLocalPort();
        }
        // Two known hosts: the gateway host with the dead port, and the server URL's host. The
        // typed credentials below have an empty host and the live server's port.
        unitPreferences().edit().putString(Preferences.KEY_HW_IP, "127.0.0.1").putInt(Preferences.KEY_PORT, deadPort)
                .putString(Preferences.KEY_SERVER_URL, "http://localhost").commit();
        MainApplication main = (MainApplication) app;
        Credentials typed = new Credentials(UNIT, PASSWORD, "", server.getPort());
        // The suspend repository call is started from Java through async on the IO dispatcher,
        // with the continuation passed on by hand; no screen is involved.
        Deferred<Result<Boolean>> login = BuildersKt.async(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> main.wiaTagRepository.loginCheckingHosts(typed, continuation));
        // getCompleted throws while the job is still running, so the wait on isCompleted must come
        // first.
        waitUntil(5_000, "the login", login::isCompleted);
        assertEquals(Status.SUCCESS, login.getCompleted().getStatus());
        Credentials saved = savedCredentials();
        // The refused gateway entry is passed over; localhost with the server's port is the entry
        // that answered, and it is the one saved.
        assertEquals("localhost", saved.getHost());
        assertEquals(server.getPort(), saved.getPort());
        waitUntil(5_000, "the unit's session", () -> server.hasKeptConnection(UNIT));
    }
}
