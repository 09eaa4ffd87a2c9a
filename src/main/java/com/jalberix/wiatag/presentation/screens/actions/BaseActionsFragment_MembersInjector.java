/*
 * Sets the logger and analytics fields of a BaseActionsFragment, as Dagger's MembersInjector.
 * injectMembers fetches one value from each provider per call and passes it to the matching static
 * setter; the setters can also be used alone to set a single field.
 */
package com.jalberix.wiatag.presentation.screens.actions;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BaseActionsFragment_MembersInjector implements MembersInjector<BaseActionsFragment> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<Analytics> analyticsProvider;

  public BaseActionsFragment_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<Analytics> analyticsProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<BaseActionsFragment> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider, Provider<Analytics> analyticsProvider) {
    return new BaseActionsFragment_MembersInjector(wiaTagLoggerProvider, analyticsProvider);
  }

  @Override
  public void injectMembers(BaseActionsFragment instance) {
    // Logger is set before analytics; if the logger provider throws, analytics stays unset.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectWiaTagLogger(BaseActionsFragment instance, WiaTagLogger wiaTagLogger) {
    // Both setters write fields directly, so the fragment must not declare them private.
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectAnalytics(BaseActionsFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
