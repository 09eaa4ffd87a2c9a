/*
 * Builds TrackingInfoViewModel objects for Dagger from providers for the Application, the
 * EventSubscriber and the Preferences. The constructor stores the providers, and get() resolves
 * them in that order and passes the values to newInstance. newInstance is the one place the
 * TrackingInfoViewModel constructor is called, and create() offers the same factory through a
 * static method.
 */
package com.jalberix.wiatag.viewmodels;

import android.app.Application;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventSubscriber;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TrackingInfoViewModel_Factory implements Factory<TrackingInfoViewModel> {
  private final Provider<Application> appProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<Preferences> preferencesProvider;

  public TrackingInfoViewModel_Factory(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<Preferences> preferencesProvider) {
    this.appProvider = appProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public TrackingInfoViewModel get() {
    // Every call reads all three providers and returns a new view model. A throw from an earlier
    // provider stops the later ones from being read.
    return newInstance(appProvider.get(), eventSubscriberProvider.get(), preferencesProvider.get());
  }

  public static TrackingInfoViewModel_Factory create(Provider<Application> appProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<Preferences> preferencesProvider) {
    return new TrackingInfoViewModel_Factory(appProvider, eventSubscriberProvider, preferencesProvider);
  }

  public static TrackingInfoViewModel newInstance(Application app, EventSubscriber eventSubscriber,
      Preferences preferences) {
    return new TrackingInfoViewModel(app, eventSubscriber, preferences);
  }
}
