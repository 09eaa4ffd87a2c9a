/*
 * Gives a ScheduleReceiver its logger and Preferences. The two providers held from construction
 * are read on each injectMembers call, logger first. Each value is assigned directly to the
 * receiver through a static setter that can also be called alone.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScheduleReceiver_MembersInjector implements MembersInjector<ScheduleReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * The providers are stored without null checks. A missing one shows up as a NullPointerException
   * only when injectMembers calls get on it.
   */
  public ScheduleReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider) {
    return new ScheduleReceiver_MembersInjector(wiaTagLoggerProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(ScheduleReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(ScheduleReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
