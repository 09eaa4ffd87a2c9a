/*
 * Builds ScheduleManager objects from a Context by constructor, then sets their Preferences field.
 */
package com.jalberix.wiatag;

import android.content.Context;

import com.jalberix.wiatag.data.prefs.Preferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScheduleManager_Factory implements Factory<ScheduleManager> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  public ScheduleManager_Factory(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Construction comes first, so the ScheduleManager constructor runs before preferences is
   * assigned and cannot read it; both providers are read on every call, producing a new instance
   * each time.
   */
  @Override
  public ScheduleManager get() {
    ScheduleManager instance = newInstance(contextProvider.get());
    ScheduleManager_MembersInjector.injectPreferences(instance, preferencesProvider.get());
    return instance;
  }

  public static ScheduleManager_Factory create(Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider) {
    return new ScheduleManager_Factory(contextProvider, preferencesProvider);
  }

  /**
   * Runs only the constructor, so a ScheduleManager obtained here alone has no preferences
   * injected.
   */
  public static ScheduleManager newInstance(Context context) {
    return new ScheduleManager(context);
  }
}
