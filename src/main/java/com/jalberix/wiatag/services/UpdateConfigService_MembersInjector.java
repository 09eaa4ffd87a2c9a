/*
 * Supplies an UpdateConfigService with six dependencies: config-sending use case, preferences,
 * event observable, notifications helper, schedule manager and logger. Unlike the other service
 * injectors, none of them goes through ActionsBaseService_MembersInjector. Every field is assigned
 * by a static setter in this class. The Providers are stored by the constructor or create, and
 * each is asked for one value per injectMembers call, in the order the fields are declared.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.ScheduleManager;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.utils.WiaTagLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpdateConfigService_MembersInjector implements MembersInjector<UpdateConfigService> {
  private final Provider<SendConfigUseCase> sendConfigUseCaseProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EventObservable> eventObservableProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<ScheduleManager> scheduleManagerProvider;

  private final Provider<WiaTagLogger> wiaTagLoggerProvider;

  /**
   * Only saves the six references; nothing is resolved until injectMembers, so a broken binding
   * surfaces at injection time.
   */
  public UpdateConfigService_MembersInjector(
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    this.sendConfigUseCaseProvider = sendConfigUseCaseProvider;
    this.preferencesProvider = preferencesProvider;
    this.eventObservableProvider = eventObservableProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.scheduleManagerProvider = scheduleManagerProvider;
    this.wiaTagLoggerProvider = wiaTagLoggerProvider;
  }

  /**
   * Argument order must match the constructor's, since several calls pass these six providers
   * positionally.
   */
  public static MembersInjector<UpdateConfigService> create(
      Provider<SendConfigUseCase> sendConfigUseCaseProvider,
      Provider<Preferences> preferencesProvider,
      Provider<EventObservable> eventObservableProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<ScheduleManager> scheduleManagerProvider,
      Provider<WiaTagLogger> wiaTagLoggerProvider) {
    return new UpdateConfigService_MembersInjector(sendConfigUseCaseProvider, preferencesProvider, eventObservableProvider, notificationsHelperProvider, scheduleManagerProvider, wiaTagLoggerProvider);
  }

  /**
   * Six get() calls in a fixed order; if, say, the schedule manager provider throws, the use case,
   * preferences, observable and notifications helper are already set, while the schedule manager
   * and logger fields keep their earlier values.
   */
  @Override
  public void injectMembers(UpdateConfigService instance) {
    injectSendConfigUseCase(instance, sendConfigUseCaseProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectScheduleManager(instance, scheduleManagerProvider.get());
    injectWiaTagLogger(instance, wiaTagLoggerProvider.get());
  }

  public static void injectSendConfigUseCase(UpdateConfigService instance,
      SendConfigUseCase sendConfigUseCase) {
    instance.sendConfigUseCase = sendConfigUseCase;
  }

  /**
   * Direct write to a non-private field; a null preferences object is stored without complaint.
   */
  public static void injectPreferences(UpdateConfigService instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectEventObservable(UpdateConfigService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }

  public static void injectNotificationsHelper(UpdateConfigService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }

  public static void injectScheduleManager(UpdateConfigService instance,
      ScheduleManager scheduleManager) {
    instance.scheduleManager = scheduleManager;
  }

  /**
   * Last setter that injectMembers calls; a null instance throws NullPointerException at the
   * assignment.
   */
  public static void injectWiaTagLogger(UpdateConfigService instance, WiaTagLogger wiaTagLogger) {
    instance.wiaTagLogger = wiaTagLogger;
  }
}
