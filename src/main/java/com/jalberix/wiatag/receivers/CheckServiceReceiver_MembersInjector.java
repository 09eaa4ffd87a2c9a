/*
 * Fills the preferences and wiaTagLogger fields of a CheckServiceReceiver. injectMembers resolves
 * preferences first and the logger second, and passes each to a static helper that writes the
 * field directly. The fields must therefore be reachable from this package.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CheckServiceReceiver_MembersInjector implements MembersInjector<CheckServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public CheckServiceReceiver_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<CheckServiceReceiver> create(
      Provider<Preferences> preferencesProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new CheckServiceReceiver_MembersInjector(preferencesProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(CheckServiceReceiver instance) {
    // Both providers are asked on every call, so the receiver gets whatever instances their
    // bindings' scopes hand out at that moment.
    injectPreferences(instance, preferencesProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The SharedPreferencesSource qualifier marks which Preferences binding is used. The helper
   * stores the value as given, null included.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(CheckServiceReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectWiaTagLogger(CheckServiceReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
