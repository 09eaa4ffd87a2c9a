package com.jalberix.wiatag.widgets;

import static com.jalberix.wiatag.RemoteCommandsSupport.awaitStartedService;
import static com.jalberix.wiatag.RemoteCommandsSupport.waitWithClock;
import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.jalberix.wiatag.MainApplication;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.data.models.Config;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.model.Credentials;
import com.jalberix.wiatag.presentation.MainActivity;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.SosService;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** Job 44: the home-screen widgets act through WidgetReceiver, WidgetJobService and MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetsTest {

    private final MainApplication app = ApplicationProvider.getApplicationContext();
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @Before
    public void setUp() {
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("key_onboarding_skip_clicked", true).commit();
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("KEY_CREDENTIALS", new Gson().toJson(new Credentials("7001", "secret", "127.0.0.1", 1)))
                .commit();
    }

    /**
     * Taps the widget's view: its PendingIntent is broadcast to WidgetReceiver, which queues the
     * intent for WidgetJobService (JobIntentService keeps its job scheduler in a static, so the
     * queued job is not looked up here).
     */
    private Intent tap(int widgetId) {
        int before = shadowOf(app).getBroadcastIntents().size();
        View view = widgets.getViewFor(widgetId);
        assertTrue(view.findViewById(R.id.baseLayout).performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        for (Intent intent : broadcasts.subList(before, broadcasts.size())) {
            ComponentName component = intent.getComponent();
            if (component != null && component.getClassName().equals(WidgetReceiver.class.getName())) return intent;
        }
        throw new AssertionError("no broadcast to WidgetReceiver");
    }

    /** Runs the queued work as the job scheduler does. */
    private void runJob(Intent work) {
        Robolectric.buildService(WidgetJobService.class).create().get().onHandleWork(work);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void sosWidgetSendsAnSosThroughMainActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int id = widgets.createWidget(SosWidget.class, R.layout.widget_base);

        runJob(tap(id));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(WidgetJobService.ACTION_SOS, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, -1));

        Robolectric.buildActivity(MainActivity.class, opened).setup();
        // The main screen counts down before it sends the SOS.
        waitWithClock("a start of SosService", () -> {
            Intent started = shadowOf(app).getNextStartedService();
            while (started != null && !started.getComponent().getClassName().equals(SosService.class.getName())) {
                started = shadowOf(app).getNextStartedService();
            }
            return started != null;
        });
    }

    @Test
    public void trackingWidgetShowsOnAndItsTapStopsTracking() {
        int id = widgets.createWidget(ServiceStatusWidget.class, R.layout.widget_base);
        assertEquals(app.getString(R.string.off), ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetInfo)).getText().toString());

        // Tracking runs: the service tells the widget, through WidgetReceiver and the job.
        trackingRuns();
        app.sendBroadcast(WidgetUtils.INSTANCE.updateServiceStatusWidgetIntent(app, true));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        runJob(broadcasts.get(broadcasts.size() - 1));
        assertEquals(app.getString(R.string.on), ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetInfo)).getText().toString());

        runJob(tap(id));
        Intent stop = awaitStartedService(LocationTrackingService.class);
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private void trackingRuns() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationTrackingService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @Test
    public void restrictedTrackingWidgetLeavesTheStopToMainActivity() {
        Config config = new Config();
        config.setCanTurnOffService(false);
        app.preferences.setConfig(app, config);
        trackingRuns();
        int id = widgets.createWidget(ServiceStatusWidget.class, R.layout.widget_base);

        runJob(tap(id));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(WidgetJobService.ACTION_STOP_SERVICE_FROM_WIDGET, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, -1));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tapWhileLoggedOutOpensTheAppWithoutTheAction() {
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit().remove("KEY_CREDENTIALS").commit();
        int id = widgets.createWidget(QrWidget.class, R.layout.widget_base);

        runJob(tap(id));
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(-1, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, -1));
    }
}
