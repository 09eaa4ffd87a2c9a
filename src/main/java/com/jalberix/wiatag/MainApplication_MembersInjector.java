/*
 * Fills the injectable fields of a MainApplication from seven providers. A component builds this
 * injector with create or the constructor, then calls injectMembers once the application object
 * exists. Each static inject method writes one field directly, so those fields must stay
 * non-private and visible in this package.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.di.ApplicationModule;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainApplication_MembersInjector implements MembersInjector<MainApplication> {
  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  private final Provider<WiaTagRepository> wiaTagRepositoryProvider;

  private final Provider<AlarmsHelper> alarmsHelperProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  public MainApplication_MembersInjector(Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<WiaTagRepository> wiaTagRepositoryProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<Preferences> preferencesProvider) {
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
    this.wiaTagRepositoryProvider = wiaTagRepositoryProvider;
    this.alarmsHelperProvider = alarmsHelperProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.analyticsProvider = analyticsProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static counterpart of the constructor; it stores the providers as given and calls none of
   * them, so nothing is built until injectMembers runs.
   */
  public static MembersInjector<MainApplication> create(
      Provider<WiaTagLogger> wiaTagLoggerProvider,
      Provider<WiaTagRepository> wiaTagRepositoryProvider,
      Provider<AlarmsHelper> alarmsHelperProvider,
      Provider<EventObservable> eventObservableProvider, Provider<Analytics> analyticsProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<Preferences> preferencesProvider) {
    return new MainApplication_MembersInjector(wiaTagLoggerProvider, wiaTagRepositoryProvider, alarmsHelperProvider, eventObservableProvider, analyticsProvider, scheduleManagerProvider, preferencesProvider);
  }

  /**
   * Calls each provider's get() once per call, in the order below; whether that yields a shared or
   * a new object depends on how the provider is scoped. If a get() throws, every later field stays
   * unset. For example, a failing repository provider leaves alarmsHelper through preferences
   * unassigned.
   */
  @Override
  public void injectMembers(MainApplication instance) {
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
    injectWiaTagRepository(instance, wiaTagRepositoryProvider.get());
    injectAlarmsHelper(instance, alarmsHelperProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectAnalytics(instance, analyticsProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Usable without an injector instance; the value is assigned with no null check, so passing null
   * stores null.
   */
  public static void injectWiaTagLogger(MainApplication instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }

  public static void injectWiaTagRepository(MainApplication instance,
      WiaTagRepository wiaTagRepository) {
    instance.wiaTagRepository = wiaTagRepository;
  }

  public static void injectAlarmsHelper(MainApplication instance, AlarmsHelper alarmsHelper) {
    instance.alarmsHelper = alarmsHelper;
  }

  public static void injectEventObservable(MainApplication instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectAnalytics(MainApplication instance, Analytics analytics) {
    instance.analytics = analytics;
  }

  public static void injectScheduleManager(MainApplication instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  /**
   * The qualifier copied from the field says which Preferences binding must back
   * preferencesProvider: the one qualified with SharedPreferencesSource, not an unqualified
   * Preferences.
   */
  @ApplicationModule.SharedPreferencesSource
  public static void injectPreferences(MainApplication instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
