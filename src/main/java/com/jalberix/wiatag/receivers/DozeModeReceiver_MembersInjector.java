/*
 * Fills the preferences and wiaTagLogger fields of a DozeModeReceiver. injectMembers asks the
 * preferences provider and then the logger provider, and writes each result through a static
 * helper that assigns the field directly. Public static helpers let other code set one field
 * alone.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DozeModeReceiver_MembersInjector implements MembersInjector<DozeModeReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public DozeModeReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<DozeModeReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new DozeModeReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(DozeModeReceiver instance) {
    // The order is fixed: a failure while resolving preferences leaves the logger field untouched.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The qualifier picks the SharedPreferencesSource binding of Preferences for this field; the
   * body assigns with no checks.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(DozeModeReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(DozeModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
