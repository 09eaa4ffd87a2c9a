/*
 * Gives a LayersListAdapter its WiaTagLogger: create wraps a Provider, and injectMembers fetches a
 * logger from it and assigns it to the adapter's field.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LayersListAdapter_MembersInjector implements MembersInjector<LayersListAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public LayersListAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<LayersListAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new LayersListAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(LayersListAdapter instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  // Writes the field directly with no null check, so a null logger is stored as is and a null
  // instance throws NullPointerException.
  public static void injectWiaTagLogger(LayersListAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
