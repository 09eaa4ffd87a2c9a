/*
 * Gives a WakeAfterDozeReceiver its Preferences and logger. Both providers are read on each
 * injectMembers call, preferences before the logger. Each value goes through a static setter that
 * assigns the receiver field directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WakeAfterDozeReceiver_MembersInjector implements MembersInjector<WakeAfterDozeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WakeAfterDozeReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WakeAfterDozeReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WakeAfterDozeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WakeAfterDozeReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The setter is annotated with ApplicationModule.SharedPreferencesSource, yet it writes whatever
   * Preferences it receives without checking it. The provider chosen at construction decides which
   * instance arrives.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WakeAfterDozeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Like the preferences setter, this can be called alone to replace just the logger field,
   * without going through a provider.
   */
  public static void injectWiaTagLogger(WakeAfterDozeReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
