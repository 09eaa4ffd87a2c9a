/*
 * Sets the preferences field of an OAuthFragment, as Dagger's MembersInjector: injectMembers
 * fetches a value from the provider on each call and passes it to the static setter, which can
 * also be called alone.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class OAuthFragment_MembersInjector implements MembersInjector<OAuthFragment> {
  private final Provider<Preferences> preferencesProvider;

  public OAuthFragment_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<OAuthFragment> create(Provider<Preferences> preferencesProvider) {
    return new OAuthFragment_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(OAuthFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(OAuthFragment instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
