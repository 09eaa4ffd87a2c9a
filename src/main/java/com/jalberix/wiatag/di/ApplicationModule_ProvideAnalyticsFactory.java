/*
 * Supplies the Analytics service: get asks contextProvider for a Context on every call and hands
 * it to provideAnalytics, which calls ApplicationModule.INSTANCE and passes the result through a
 * null check.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the Analytics service; the component caches it as a singleton.
 */
public final class ApplicationModule_ProvideAnalyticsFactory implements Factory<Analytics> {
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideAnalyticsFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public Analytics get() {
    // Nothing is cached in this factory; each get reaches the module again, so any reuse of one
    // instance has to come from whoever holds the factory.
    return provideAnalytics(contextProvider.get());
  }

  public static ApplicationModule_ProvideAnalyticsFactory create(Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideAnalyticsFactory(contextProvider);
  }

  public static Analytics provideAnalytics(Context context) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideAnalytics(context));
  }
}
