/*
 * Sets the preferences field of a PushService, as Dagger's MembersInjector: injectMembers fetches
 * a Preferences from the provider on each call and hands it to the static setter, which can also
 * be called alone.
 */
package com.jalberix.wiatag.presentation.fcm;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PushService_MembersInjector implements MembersInjector<PushService> {
  private final Provider<Preferences> preferencesProvider;

  public PushService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<PushService> create(Provider<Preferences> preferencesProvider) {
    return new PushService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(PushService instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  // Carries the ApplicationModule qualifier, so the Preferences supplied here is the binding
  // marked with that qualifier.
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(PushService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
