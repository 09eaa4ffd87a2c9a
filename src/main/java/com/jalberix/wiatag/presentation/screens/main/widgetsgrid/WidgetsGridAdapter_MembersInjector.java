/*
 * Injects a WiaTagLogger into a WidgetsGridAdapter: the Provider passed to create is stored, then
 * read each time injectMembers is called.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetsGridAdapter_MembersInjector implements MembersInjector<WidgetsGridAdapter> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public WidgetsGridAdapter_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<WidgetsGridAdapter> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new WidgetsGridAdapter_MembersInjector(wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(WidgetsGridAdapter instance) {
    // The value goes through the static setter, which stores it without checks; a null from the
    // provider would end up in the field.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsGridAdapter instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
