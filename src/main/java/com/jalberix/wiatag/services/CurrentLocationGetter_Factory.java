/*
 * Builds CurrentLocationGetter instances for Dagger from three providers: the Application, a
 * Context and the Preferences store. get() resolves all three and passes them to newInstance,
 * which calls the constructor with new, so every get() returns a separate object.
 */
package com.jalberix.wiatag.services;

import android.app.Application;
import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentLocationGetter_Factory implements Factory<CurrentLocationGetter> {
  private final Provider<Application> applicationProvider;

  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public CurrentLocationGetter_Factory(Provider<Application> applicationProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  // The arguments are passed by position (application, then context, then preferences) and must
  // match the order of the CurrentLocationGetter constructor.
  @Override
  public CurrentLocationGetter get() {
    return newInstance(applicationProvider.get(), contextProvider.get(), preferencesProvider.get());
  }

  public static CurrentLocationGetter_Factory create(Provider<Application> applicationProvider,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider) {
    return new CurrentLocationGetter_Factory(applicationProvider, contextProvider, preferencesProvider);
  }

  // Lets a caller that already holds the three values build a getter without wrapping them in
  // providers.
  public static CurrentLocationGetter newInstance(Application application, Context context,
      Preferences preferences) {
    return new CurrentLocationGetter(application, context, preferences);
  }
}
