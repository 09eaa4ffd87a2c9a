/*
 * Builds Preferences objects for Dagger from three providers: the Android Context, the
 * EventObservable and Analytics. On each get call the instance factory asks every provider for a
 * value and hands the three values to the static newInstance. That method is the one place here
 * that calls the Preferences constructor.
 */
package com.jalberix.wiatag.data.prefs;

import android.content.Context;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Preferences_Factory implements Factory<Preferences> {
  /**
   * Providers are stored instead of values, so no dependency is resolved until get runs.
   */
  private final Provider<Context> contextProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  public Preferences_Factory(Provider<Context> contextProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Preferences get() {
    // No instance is cached, so every call builds a new Preferences; sharing one needs caching by
    // the caller. Arguments are evaluated left to right: Context first, then EventObservable, then
    // Analytics, which matches the constructor's parameter order.
    return newInstance(contextProvider.get(), eventObservableProvider.get(), analyticsProvider.get());
  }

  public static Preferences_Factory create(Provider<Context> contextProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    return new Preferences_Factory(contextProvider, eventObservableProvider, analyticsProvider);
  }

  /**
   * Lets a caller that already holds the three dependencies build a Preferences without going
   * through providers.
   */
  public static Preferences newInstance(Context context, EventObservable eventObservable,
      Analytics analytics) {
    return new Preferences(context, eventObservable, analytics);
  }
}
