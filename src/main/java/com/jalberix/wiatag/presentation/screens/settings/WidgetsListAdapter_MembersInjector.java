/*
 * Gives an existing WidgetsListAdapter its WiaTagLogger by assigning the adapter's wiaTagLogger
 * field directly. Dagger calls injectMembers, which takes a logger from the stored provider and
 * hands it to the static injectWiaTagLogger.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetsListAdapter_MembersInjector implements MembersInjector<WidgetsListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsListAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Needs no provider, so a caller that already holds a logger can use it directly; it overwrites
   * any earlier value.
   */
  public static void injectWiaTagLogger(WidgetsListAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
