/*
 * Supplies a WidgetJobService with its Preferences: create or the constructor keeps a provider,
 * and injectMembers calls its get() once per injection and hands the result to injectPreferences.
 * That method assigns the service's preferences field directly, so the field must stay visible
 * within this package.
 */
package com.jalberix.wiatag.widgets;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetJobService_MembersInjector implements MembersInjector<WidgetJobService> {
  private final Provider<Preferences> preferencesProvider;

  public WidgetJobService_MembersInjector(Provider<Preferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<WidgetJobService> create(
      Provider<Preferences> preferencesProvider) {
    return new WidgetJobService_MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(WidgetJobService instance) {
    injectPreferences(instance, preferencesProvider.get());
  }

  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(WidgetJobService instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
