/*
 * Gives a LocationProviderChangedReceiver its Preferences dependency. The stored provider is asked
 * for a value on each injectMembers call, and the result is written straight into the receiver's
 * field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationProviderChangedReceiver_MembersInjector implements MembersInjector<LocationProviderChangedReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public LocationProviderChangedReceiver_MembersInjector(
      Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<LocationProviderChangedReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new LocationProviderChangedReceiver_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(LocationProviderChangedReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns whatever it is passed, null included. A null instance throws NullPointerException at
   * the field write.
   */
  public static void injectPreferences(LocationProviderChangedReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
