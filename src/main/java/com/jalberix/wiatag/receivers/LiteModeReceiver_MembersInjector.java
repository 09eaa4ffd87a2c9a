/*
 * Supplies a LiteModeReceiver with its logger and alarms helper after the receiver has been
 * created. The two providers given at construction are read on every injectMembers call. Each
 * value goes through a static setter that assigns the receiver field directly.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LiteModeReceiver_MembersInjector implements MembersInjector<LiteModeReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  public LiteModeReceiver_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<AlarmsHelper> alarmsHelperProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
  }

  public static MembersInjector<LiteModeReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<AlarmsHelper> alarmsHelperProvider) {
    return new LiteModeReceiver_MembersInjector(wiaTagLoggerProvider, alarmsHelperProvider);
  }

  /**
   * The logger is set before the alarms helper, but the two setters are independent, so the order
   * does not matter to them.
   */
  @Override
  public void injectMembers(LiteModeReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
  }

  public static void injectWiaTagLogger(LiteModeReceiver instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAlarmsHelper(LiteModeReceiver instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }
}
