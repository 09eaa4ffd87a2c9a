/*
 * Supplies a LocationFilter built from Preferences, a Context and the WiaTagLogger. get resolves
 * the three providers in that order on each call and passes them to provideLocationFilter, which
 * delegates to ApplicationModule.INSTANCE and null-checks the result. The factory keeps no filter
 * of its own.
 */
package com.jalberix.wiatag.di;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a LocationFilter; unscoped, so each call makes a new instance.
 */
public final class ApplicationModule_ProvideLocationFilterFactory implements Factory<LocationFilter> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public ApplicationModule_ProvideLocationFilterFactory(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  @Override
  public LocationFilter get() {
    // Each dependency is fetched fresh per call, so the filter gets whatever instance each
    // provider hands back at that moment; the argument order has to match provideLocationFilter's
    // parameters.
    return provideLocationFilter(preferencesProvider.get(), contextProvider.get(), wiaTagLoggerProvider.get());
  }

  public static ApplicationModule_ProvideLocationFilterFactory create(Provider<Preferences> preferencesProvider, Provider<Context> contextProvider, Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new ApplicationModule_ProvideLocationFilterFactory(preferencesProvider, contextProvider, wiaTagLoggerProvider);
  }

  public static LocationFilter provideLocationFilter(Preferences preferences, Context context, WiaTagLogger wiaTagLogger) {
    return Preconditions.checkNotNullFromProvides(ApplicationModule.INSTANCE.provideLocationFilter(preferences, context, wiaTagLogger));
  }
}
