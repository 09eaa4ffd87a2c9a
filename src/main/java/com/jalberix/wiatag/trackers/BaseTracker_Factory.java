/*
 * Supplies BaseTracker objects through Dagger's Factory interface. The constructor stores
 * providers for the Application and the Preferences. get() resolves both and hands them to
 * newInstance, which calls the BaseTracker constructor.
 */
package com.jalberix.wiatag.trackers;

import android.app.Application;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BaseTracker_Factory implements Factory<BaseTracker> {
  private final Provider<Application> applicationProvider;

  private final Provider<Preferences> preferencesProvider;

  public BaseTracker_Factory(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public BaseTracker get() {
    // Both providers are read on every call, and a new BaseTracker is built each time. Whether the
    // Application and Preferences passed in are shared depends only on the providers.
    return newInstance(applicationProvider.get(), preferencesProvider.get());
  }

  public static BaseTracker_Factory create(Provider<Application> applicationProvider,
      Provider<Preferences> preferencesProvider) {
    return new BaseTracker_Factory(applicationProvider, preferencesProvider);
  }

  public static BaseTracker newInstance(Application application, Preferences preferences) {
    return new BaseTracker(application, preferences);
  }
}
