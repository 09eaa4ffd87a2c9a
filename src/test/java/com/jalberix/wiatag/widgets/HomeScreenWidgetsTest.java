/*
 * Checks that taps on home-screen widgets travel from the widget's PendingIntent through
 * WidgetReceiver and WidgetJobService to MainActivity or LocationTrackingService. A shadow job
 * scheduler records the intents queued for WidgetJobService, and runQueuedWork hands them, in
 * order, to a service built by hand. setUp clears JobIntentService's static enqueuer cache and the
 * recorded queue, then stores a skipped onboarding and a login. Each test creates a widget through
 * ShadowAppWidgetManager, taps its base layout, runs the queued work and reads which activity or
 * service was started.
 */
package com.jalberix.wiatag.widgets;

import static com.jalberix.wiatag.RemoteCommandsSupport.awaitStartedService;
import static com.jalberix.wiatag.RemoteCommandsSupport.waitWithClock;
import static com.jalberix.wiatag.TestSupportKt.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.JobIntentService;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowJobScheduler;

/** The home-screen widgets act through WidgetReceiver, WidgetJobService and MainActivity. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = HomeScreenWidgetsTest.WorkKeepingJobScheduler.class)
public class HomeScreenWidgetsTest {

    /**
     * The system's job scheduler keeps the work queued for a job and hands it to the job's service;
     * Robolectric's drops it. This one keeps the work queued for WidgetJobService, for the test to run.
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static and shared across tests, so setUp clears it; a copy-on-write list lets work be
         * added while runQueuedWork copies it.
         */
        static final List<Intent> queued = new CopyOnWriteArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem work) {
            // Only work for WidgetJobService is recorded; every job still goes through the normal
            // shadow via super.
            if (job.getService().getClassName().equals(WidgetJobService.class.getName())) queued.add(work.getIntent());
            return super.enqueue(job, work);
        }
    }

    private final MainApplication app = ApplicationProvider.getApplicationContext();
    /**
     * Shadow of this app's AppWidgetManager, used to create widgets and read their views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * JobIntentService keeps, in a static, the job scheduler of the app that first queued work for a
     * service, so the work of this test's app would go to an earlier test's scheduler. It is
     * forgotten, and this app's scheduler gets the work.
     */
    private static void forgetEarlierWorkEnqueuers() throws Exception {
        // get(null) reads the static field, and the map is cleared in place rather than replaced.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
    }

    @Before
    public void setUp() throws Exception {
        // Must come before any tap, or queued work would go to a scheduler that never records it.
        forgetEarlierWorkEnqueuers();
        WorkKeepingJobScheduler.queued.clear();
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("key_onboarding_skip_clicked", true).commit();
        // The app reads the login from KEY_CREDENTIALS; the logged-out test removes it again.
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("KEY_CREDENTIALS", new Gson().toJson(new Credentials("7001", "secret", "127.0.0.1", 1)))
                .commit();
    }

    /** Taps the widget's view: its PendingIntent is broadcast, and WidgetReceiver gets it. */
    private void tap(int widgetId) {
        // The view the shadow inflated for the widget.
        View view = widgets.getViewFor(widgetId);
        // performClick returns true only if baseLayout has a click listener, so a widget with no
        // tap action fails here.
        assertTrue(view.findViewById(R.id.baseLayout).performClick());
        // Idling delivers the tap's broadcast to WidgetReceiver, whose queued work the shadow
        // records.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Runs the work queued for WidgetJobService as the job scheduler does, oldest first. */
    private void runQueuedWork() {
        // The work is copied and then cleared, so work queued while this batch runs waits for the
        // next call.
        List<Intent> work = new ArrayList<>(WorkKeepingJobScheduler.queued);
        WorkKeepingJobScheduler.queued.clear();
        // An empty queue fails the test rather than letting it pass with nothing done.
        assertFalse("no work queued for WidgetJobService", work.isEmpty());
        // One service instance handles the whole batch; onHandleWork is called directly on this
        // thread, oldest work first.
        WidgetJobService service = Robolectric.buildService(WidgetJobService.class).create().get();
        for (Intent intent : work) {
            service.onHandleWork(intent);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void sosWidgetSendsAnSosThroughMainActivity() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        int id = widgets.createWidget(SosWidget.class, R.layout.widget_base);

        tap(id);
        runQueuedWork();
        // -1 is the default for a missing extra, so a match proves ACTION_SOS was passed.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(WidgetJobService.ACTION_SOS, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, -1));

        // MainActivity is launched with the same intent the work started.
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        // The main screen counts down before it sends the SOS.
        waitWithClock("a start of SosService", () -> {
            Intent started = shadowOf(app).getNextStartedService();
            // Starts of other services are popped and skipped until SosService appears or the
            // queue is empty.
            while (started != null && !started.getComponent().getClassName().equals(SosService.class.getName())) {
                started = shadowOf(app).getNextStartedService();
            }
            return started != null;
        });
    }

    @Test
    public void trackingWidgetShowsOnAndItsTapStopsTracking() {
        int id = widgets.createWidget(ServiceStatusWidget.class, R.layout.widget_base);
        // Nothing is listed as running yet, so the new widget reads off.
        assertEquals(app.getString(R.string.off), ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetInfo)).getText().toString());

        // Tracking starts: the service tells the widget, through WidgetReceiver and the job.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationTrackingService.Companion.start(app, LocationTrackingService.START_BY_USER);
        // Runs the queued tracking start on a newly created service; trackingRuns then lists the
        // service as running.
        ServiceController<LocationTrackingService> tracking = Robolectric.buildService(LocationTrackingService.class,
                awaitStartedService(LocationTrackingService.class)).create().startCommand(0, 1);
        trackingRuns();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Idling delivers the service's status broadcast to WidgetReceiver, and running the work
        // it queued updates the widget.
        runQueuedWork();
        assertEquals(app.getString(R.string.on), ((TextView) widgets.getViewFor(id).findViewById(R.id.widgetInfo)).getText().toString());

        tap(id);
        runQueuedWork();
        // With turning off allowed, the tap sends STOP_SERVICE straight to the service and opens
        // no activity.
        Intent stop = awaitStartedService(LocationTrackingService.class);
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Destroyed so the running service does not outlive the test.
        tracking.destroy();
    }

    /**
     * Puts LocationTrackingService into the running list that ActivityManager reports.
     */
    private void trackingRuns() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, LocationTrackingService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    @Test
    public void restrictedTrackingWidgetLeavesTheStopToMainActivity() {
        Config config = new Config();
        // A new Config with canTurnOffService false replaces the stored one.
        config.setCanTurnOffService(false);
        app.preferences.setConfig(app, config);
        trackingRuns();
        int id = widgets.createWidget(ServiceStatusWidget.class, R.layout.widget_base);

        tap(id);
        runQueuedWork();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The stop is passed to MainActivity as ACTION_STOP_SERVICE_FROM_WIDGET, and no service
        // start is queued.
        assertEquals(WidgetJobService.ACTION_STOP_SERVICE_FROM_WIDGET, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, -1));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void tapWhileLoggedOutOpensTheAppWithoutTheAction() {
        // Removing the credentials logs the user out for this test.
        app.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE).edit().remove("KEY_CREDENTIALS").commit();
        int id = widgets.createWidget(QrWidget.class, R.layout.widget_base);

        tap(id);
        runQueuedWork();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Reading the default -1 shows the action extra was left out.
        assertEquals(-1, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, -1));
    }
}
