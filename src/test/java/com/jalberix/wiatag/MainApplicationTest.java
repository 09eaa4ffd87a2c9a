package com.jalberix.wiatag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.jalberix.wiatag.receivers.CheckServiceReceiver;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver;
import com.jalberix.wiatag.receivers.HeartBeatReceiver;
import com.jalberix.wiatag.services.LocationTrackingService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * MainApplication starts with its fields injected, arms and cancels the heartbeat alarms, and the
 * service checker restarts tracking that should be running.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

  private List<String> alarmTargets(AlarmManager alarmManager) {
    List<String> targets = new ArrayList<>();
    for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
      ComponentName component = shadowOf(alarm.operation).getSavedIntent().getComponent();
      targets.add(component == null ? "" : component.getClassName());
    }
    return targets;
  }

  @Test
  public void startsInjected() {
    MainApplication app = ApplicationProvider.getApplicationContext();
    assertSame(app, MainApplication.mainApplication);
    assertNotNull(app.wiaTagLogger);
    assertNotNull(app.wiaTagRepository);
    assertNotNull(app.alarmsHelper);
    assertNotNull(app.eventObservable);
    assertNotNull(app.analytics);
    assertNotNull(app.preferences);
    assertNotNull(app.scheduleManager.preferences);
  }

  @Test
  public void heartBeatModeArmsAndCancelsItsAlarms() {
    MainApplication app = ApplicationProvider.getApplicationContext();
    AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    app.startHeartBeatMode();
    List<String> targets = alarmTargets(alarmManager);
    assertTrue(targets.contains(HeartBeatReceiver.class.getName()));
    assertTrue(targets.contains(HeartBeatCheckerReceiver.class.getName()));

    app.cancelHeartBeatMode();
    targets = alarmTargets(alarmManager);
    assertTrue(!targets.contains(HeartBeatReceiver.class.getName()));
    assertTrue(!targets.contains(HeartBeatCheckerReceiver.class.getName()));
  }

  @Test
  public void serviceCheckerRestartsTracking() {
    MainApplication app = ApplicationProvider.getApplicationContext();
    app.preferences.setIsServiceShouldBeRunning(app, true);

    new CheckServiceReceiver().onReceive(app, new Intent(CheckServiceReceiver.ACTION_CHECK_SERVICE));

    Intent started = shadowOf(app).getNextStartedService();
    assertNotNull(started);
    assertEquals(LocationTrackingService.class.getName(), started.getComponent().getClassName());
    assertEquals(LocationTrackingService.START_SERVICE, started.getAction());
    assertEquals(LocationTrackingService.START_AFTER_KILL, started.getIntExtra(LocationTrackingService.START_CODE, -1));
  }
}
