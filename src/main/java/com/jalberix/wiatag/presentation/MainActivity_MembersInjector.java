/*
 * Fills four fields of a MainActivity from providers given at construction, as Dagger's
 * MembersInjector. injectMembers asks each provider for a value at call time and hands it to a
 * matching static setter, so whether an instance is shared or new depends on how each provider is
 * bound. The static setters can also be called on their own to set just one field.
 */
package com.jalberix.wiatag.presentation;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  public MainActivity_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider,
      Provider<EventSubscriber> eventSubscriberProvider) {
    this.analyticsProvider = analyticsProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
  }

  // Factory with the same effect as the constructor, returning the object typed as the
  // MembersInjector interface.
  public static MembersInjector<MainActivity> create(Provider<Analytics> analyticsProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Preferences> preferencesProvider,
      Provider<EventSubscriber> eventSubscriberProvider) {
    return new MainActivity_MembersInjector(analyticsProvider, wiaTagLoggerProvider, preferencesProvider, eventSubscriberProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Fields are set in the order analytics, logger, preferences, event subscriber; if a provider
    // throws, the fields after it stay unset.
    injectAnalytics(instance, analyticsProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventSubscriber(instance, eventSubscriberProvider.get());
  }

  public static void injectAnalytics(MainActivity instance, Analytics analytics) {
    // Writes the field directly, so MainActivity must declare it with at least package visibility.
    instance.analytics = analytics;
  }

  public static void injectWiaTagLogger(MainActivity instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectPreferences(MainActivity instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventSubscriber(MainActivity instance, EventSubscriber eventSubscriber) {
    instance.eventSubscriber = eventSubscriber;
  }
}
