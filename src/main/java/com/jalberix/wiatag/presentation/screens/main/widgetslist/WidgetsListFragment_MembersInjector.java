/*
 * Sets the WiaTagLogger field of a WidgetsListFragment using a logger fetched from a Dagger
 * Provider during injectMembers.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetsListFragment_MembersInjector implements MembersInjector<WidgetsListFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsListFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  // Only wraps the provider; no logger is requested until injectMembers runs.
  public static MembersInjector<WidgetsListFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsListFragment_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsListFragment instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  // Assigns directly, so a null instance throws NullPointerException and a null logger is stored
  // unchanged.
  public static void injectWiaTagLogger(WidgetsListFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
