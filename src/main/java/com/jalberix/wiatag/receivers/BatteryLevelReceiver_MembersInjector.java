/*
 * Fills the analytics and preferences fields of a BatteryLevelReceiver. injectMembers takes one
 * value from each provider, analytics first, and writes it through a static helper. The helpers
 * assign the fields directly, so those fields must be visible within this package.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BatteryLevelReceiver_MembersInjector implements MembersInjector<BatteryLevelReceiver> {
  private final Provider<Analytics> analyticsProvider;

  private final Provider<Preferences> preferencesProvider;

  public BatteryLevelReceiver_MembersInjector(Provider<Analytics> analyticsProvider,
      Provider<Preferences> preferencesProvider) {
    this.analyticsProvider = analyticsProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<BatteryLevelReceiver> create(
      Provider<Analytics> analyticsProvider, Provider<Preferences> preferencesProvider) {
    return new BatteryLevelReceiver_MembersInjector(analyticsProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(BatteryLevelReceiver instance) {
    // Providers are asked on every injection, so injecting the same receiver twice replaces both
    // fields with fresh lookups.
    injectAnalytics(instance, analyticsProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectAnalytics(BatteryLevelReceiver instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  /**
   * Carries the SharedPreferencesSource qualifier that picks which Preferences binding fills this
   * field. The method itself assigns whatever value it is given.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(BatteryLevelReceiver instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
