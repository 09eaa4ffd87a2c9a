/*
 * Builds a LivePositionViewModel for Dagger from its only dependency, the Application. get()
 * fetches the Application from the stored provider on each call and passes it to newInstance, so
 * every call yields a new view model.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import android.app.Application;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LivePositionViewModel_Factory implements Factory<LivePositionViewModel> {
  private final Provider<Application> appProvider;

  public LivePositionViewModel_Factory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public LivePositionViewModel get() {
    return newInstance(appProvider.get());
  }

  public static LivePositionViewModel_Factory create(Provider<Application> appProvider) {
    return new LivePositionViewModel_Factory(appProvider);
  }

  public static LivePositionViewModel newInstance(Application app) {
    return new LivePositionViewModel(app);
  }
}
