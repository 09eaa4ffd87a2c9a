/*
 * Fills four fields of a HeartBeatCheckerReceiver: a current location getter, preferences, an
 * AlarmsHelper and a logger. injectMembers resolves the four providers in that order and passes
 * each value to its own static helper, which assigns the field directly. AlarmsHelper has no
 * import, so it resolves within this receivers package. Unlike the other receivers' preference
 * helpers, injectPreferences here carries no qualifier annotation.
 */
package com.jalberix.wiatag.receivers;

import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeartBeatCheckerReceiver_MembersInjector implements MembersInjector<HeartBeatCheckerReceiver> {
  /**
   * Source of the location getter, which is the first field written during injection.
   */
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Provides the AlarmsHelper from this same package. It is the third value resolved, after
   * location and preferences.
   */
  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  public HeartBeatCheckerReceiver_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.preferencesProvider = preferencesProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  public static MembersInjector<HeartBeatCheckerReceiver> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<Preferences> preferencesProvider, Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new HeartBeatCheckerReceiver_MembersInjector(currentLocationGetterProvider, preferencesProvider, alarmsHelperProvider, wiaTagLoggerProvider);
  }

  @Override
  public void injectMembers(HeartBeatCheckerReceiver instance) {
    // Each line asks its provider anew. If an earlier lookup throws, the fields after it stay
    // unset, so the receiver may end up partly injected.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  /**
   * Each setter is public and static, so code outside injectMembers can assign one field at a
   * time. None of them checks for null.
   */
  public static void injectCurrentLocationGetter(HeartBeatCheckerReceiver instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  /**
   * This injectPreferences has no qualifier annotation, so it takes whatever Preferences value it
   * is given.
   */
  public static void injectPreferences(HeartBeatCheckerReceiver instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectAlarmsHelper(HeartBeatCheckerReceiver instance,
      AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectWiaTagLogger(HeartBeatCheckerReceiver instance,
      WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
