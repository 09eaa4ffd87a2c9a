/*
 * Gives a StopServiceByCommandDurationReceiver its logger. The stored provider is asked for a
 * value on every injectMembers call, and the result is written straight into the receiver's field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StopServiceByCommandDurationReceiver_MembersInjector implements MembersInjector<StopServiceByCommandDurationReceiver> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public StopServiceByCommandDurationReceiver_MembersInjector(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<StopServiceByCommandDurationReceiver> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StopServiceByCommandDurationReceiver_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(StopServiceByCommandDurationReceiver instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * The setter writes the field directly, so that field must stay visible within this package.
   * Passing a null receiver throws NullPointerException.
   */
  public static void injectWiaTagLogger(StopServiceByCommandDurationReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
