/*
 * Field injection for ScheduleManager: injectMembers takes a Preferences from the provider and
 * writes it into the instance's preferences field.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets preferences on a ScheduleManager after its constructor has run.
 */
public final class ScheduleManager_MembersInjector implements MembersInjector<ScheduleManager> {
  private final Provider<Preferences> preferencesProvider;

  public ScheduleManager_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ScheduleManager> create(Provider<Preferences> preferencesProvider) {
    return new ScheduleManager_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(ScheduleManager instance) {
    // The provider is asked on every call, so each injected instance gets whatever the provider
    // returns at that moment.
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectPreferences(ScheduleManager instance, Preferences preferences) {
    // The field is written directly, so it must be visible from this package.
    instance.preferences = preferences;
  }
}
