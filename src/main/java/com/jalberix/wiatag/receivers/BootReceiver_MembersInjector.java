/*
 * Fills the preferences and scheduleManager fields of a BootReceiver. injectMembers asks the
 * preferences provider first and then the schedule manager provider, and hands each value to a
 * static helper that assigns the field directly. The helpers are static and public, so other code
 * can set a single field without building this injector.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BootReceiver_MembersInjector implements MembersInjector<BootReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  public BootReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
  }

  public static MembersInjector<BootReceiver> create(Provider<Preferences> preferencesProvider,
      Provider<ScheduleManager> scheduleManagerProvider) {
    return new BootReceiver_MembersInjector(preferencesProvider, scheduleManagerProvider);
  }

  @Override
  public void injectMembers(BootReceiver instance) {
    // If the preferences provider throws, scheduleManager is left unassigned, because the second
    // lookup never runs.
    injectPreferences(instance, preferencesProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
  }

  /**
   * The SharedPreferencesSource qualifier selects the Preferences binding for this field; the
   * assignment itself does no checking.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BootReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectScheduleManager(BootReceiver instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }
}
