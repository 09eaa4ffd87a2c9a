/*
 * Gives a RestoreRunningServiceReceiver its Preferences by reading the stored provider on each
 * injectMembers call and writing the result into the receiver's field.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RestoreRunningServiceReceiver_MembersInjector implements MembersInjector<RestoreRunningServiceReceiver> {
  private final Provider<Preferences> preferencesProvider;

  public RestoreRunningServiceReceiver_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RestoreRunningServiceReceiver> create(
      Provider<Preferences> preferencesProvider) {
    return new RestoreRunningServiceReceiver_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(RestoreRunningServiceReceiver instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * The ApplicationModule.SharedPreferencesSource annotation marks this setter, but the setter
   * itself assigns any Preferences it is passed without checking it.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(RestoreRunningServiceReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }
}
