/*
 * Supplies a WidgetsOnMapAdapter with its WiaTagLogger, obtained from a Dagger Provider held since
 * construction and assigned directly to the adapter's field.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetsOnMapAdapter_MembersInjector implements MembersInjector<WidgetsOnMapAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsOnMapAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsOnMapAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsOnMapAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsOnMapAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  // Plain field assignment, so the field must be reachable from this package, and repeated calls
  // simply replace the earlier logger.
  public static void injectWiaTagLogger(WidgetsOnMapAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
