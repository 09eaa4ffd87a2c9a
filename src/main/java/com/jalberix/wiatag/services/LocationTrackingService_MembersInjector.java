/*
 * Injects a LocationTrackingService with a logger, a location service model, an event observable
 * and the Preferences store. injectMembers takes one value from each provider and passes it to a
 * static setter that assigns the matching field of the service. The four setters are public and
 * static, so other code can set a single field without building the whole injector.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LocationTrackingService_MembersInjector implements MembersInjector<LocationTrackingService> {
  // Providers are held instead of values, so nothing is resolved until injectMembers runs.
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Preferences> preferencesProvider;

  public LocationTrackingService_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationTrackingService> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<Preferences> preferencesProvider) {
    return new LocationTrackingService_MembersInjector(wiaTagLoggerProvider, serviceModelProvider, eventObservableProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LocationTrackingService instance) {
    // The order follows the fields. If a provider throws, the fields after it stay unset.
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectWiaTagLogger(LocationTrackingService instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LocationTrackingService instance,
      LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  // Plain field write. A null value is stored as given.
  public static void injectEventObservable(LocationTrackingService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  // The ApplicationModule.SharedPreferencesSource annotation on this setter names which
  // Preferences binding Dagger uses for this field, so the provider passed in has to come from
  // that binding.
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(LocationTrackingService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
