/*
 * Injects two dependencies into a WidgetsGridFragment, a WiaTagLogger and an Analytics, each
 * fetched from its own Dagger Provider and written straight into the fragment's fields. The static
 * setters let either field be set on its own without any provider.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WidgetsGridFragment_MembersInjector implements MembersInjector<WidgetsGridFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public WidgetsGridFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<WidgetsGridFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new WidgetsGridFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(WidgetsGridFragment instance) {
    // The logger is assigned before analytics; both providers are queried on every injectMembers
    // call, with nothing cached in this class.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectWiaTagLogger(WidgetsGridFragment instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  // Stores the argument as given; calling it after injectMembers replaces the analytics that was
  // injected.
  public static void injectAnalytics(WidgetsGridFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
