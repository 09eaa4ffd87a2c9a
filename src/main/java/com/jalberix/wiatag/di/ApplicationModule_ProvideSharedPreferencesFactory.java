/*
 * Supplies a Preferences object from a Context, the EventObservable and the Analytics service. get
 * resolves those three providers in order and provideSharedPreferences forwards them to
 * ApplicationModule.INSTANCE, failing with NullPointerException on a null result. The
 * EventObservable passed in is whatever eventObservableProvider yields; in EventFactory, notify
 * calls on it reach handlers registered through the paired EventSubscriber, posted to the main
 * thread.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the @SharedPreferencesSource Preferences; unscoped, so each call makes a new instance.
 */
public final class ApplicationModule_ProvideSharedPreferencesFactory implements Factory<Preferences> {
  private final Provider<Context> contextProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  public ApplicationModule_ProvideSharedPreferencesFactory(Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    this.contextProvider = contextProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Preferences get() {
    // This factory caches nothing: each get calls the module again, and whether that yields a new
    // Preferences depends on the module.
    return provideSharedPreferences(contextProvider.get(), eventObservableProvider.get(), analyticsProvider.get());
  }

  public static ApplicationModule_ProvideSharedPreferencesFactory create(Provider<Context> contextProvider, Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider) {
    return new ApplicationModule_ProvideSharedPreferencesFactory(contextProvider, eventObservableProvider, analyticsProvider);
  }

  public static Preferences provideSharedPreferences(Context context, EventObservable eventObservable, Analytics analytics) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideSharedPreferences(context, eventObservable, analytics));
  }
}
