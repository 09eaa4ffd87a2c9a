/*
 * Fills the WiaTagLogger field of a StatusListAdapter from a Dagger Provider, either through
 * injectMembers or by passing a logger to the static setter directly.
 */
package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class StatusListAdapter_MembersInjector implements MembersInjector<StatusListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public StatusListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<StatusListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new StatusListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(StatusListAdapter instance) {
    // The provider is queried on each call rather than once at construction, so every injected
    // adapter gets whatever the provider returns at that time.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(StatusListAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
