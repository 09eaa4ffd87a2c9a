/*
 * Injects a LiteModeService with a device data provider, a logger, a location service model and
 * the Preferences store. The constructor keeps one Dagger provider per dependency. injectMembers
 * asks each provider for a value once and stores it through a static setter that writes the
 * service's field directly. No ActionsBaseService setters are called, so this class's own four
 * setters set all four fields.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LiteModeService_MembersInjector implements MembersInjector<LiteModeService> {
  // Despite its name, this field holds a Provider whose get() yields the DeviceDataProvider, not
  // the DeviceDataProvider itself.
  private final Provider<DeviceDataProvider> deviceDataProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<LocationServiceModel> serviceModelProvider;

  private final Provider<Preferences> preferencesProvider;

  public LiteModeService_MembersInjector(Provider<DeviceDataProvider> deviceDataProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<Preferences> preferencesProvider) {
    this.deviceDataProvider = deviceDataProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.serviceModelProvider = serviceModelProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LiteModeService> create(
      Provider<DeviceDataProvider> deviceDataProvider, Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<LocationServiceModel> serviceModelProvider,
      Provider<Preferences> preferencesProvider) {
    return new LiteModeService_MembersInjector(deviceDataProvider, wiaTagLoggerProvider, serviceModelProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(LiteModeService instance) {
    // Each provider's get() runs once per call, in field order. If a provider throws, the fields
    // after it stay unset.
    injectDeviceDataProvider(instance, deviceDataProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectServiceModel(instance, serviceModelProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectDeviceDataProvider(LiteModeService instance,
      DeviceDataProvider deviceDataProvider) {
    instance.deviceDataProvider = deviceDataProvider;
  }

  // Direct field write. The field must remain visible to this package, and a null argument is
  // stored as given.
  public static void injectWiaTagLogger(LiteModeService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectServiceModel(LiteModeService instance,
      LocationServiceModel serviceModel) {
    instance.serviceModel = serviceModel;
  }

  public static void injectPreferences(LiteModeService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
