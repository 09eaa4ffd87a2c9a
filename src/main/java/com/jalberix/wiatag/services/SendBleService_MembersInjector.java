/*
 * Fills the dependencies of a SendBleService through Dagger's MembersInjector interface. The four
 * Providers are stored at construction and are asked for values only inside injectMembers, one
 * get() each per call. The location getter and notifications helper are handed to
 * ActionsBaseService_MembersInjector. The BLE-state use case and event observable are written by
 * this class's static setters straight into non-private fields of the service.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendBleService_MembersInjector implements MembersInjector<SendBleService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendBleStateUseCase> sendBleStateUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendBleService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendBleStateUseCaseProvider = sendBleStateUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Does nothing beyond the constructor: providers are kept, not invoked, so building the injector
   * resolves no dependency yet.
   */
  public static MembersInjector<SendBleService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendBleStateUseCase> sendBleStateUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendBleService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendBleStateUseCaseProvider, eventObservableProvider);
  }

  /**
   * If any get() throws, fields set by earlier lines stay set and later ones are left untouched;
   * no value is checked for null.
   */
  @Override
  public void injectMembers(SendBleService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendBleStateUseCase(instance, sendBleStateUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Static, so a value can be set without a provider; a null instance throws NullPointerException
   * at the assignment.
   */
  public static void injectSendBleStateUseCase(SendBleService instance,
      SendBleStateUseCase sendBleStateUseCase) {
    instance.sendBleStateUseCase = sendBleStateUseCase;
  }

  public static void injectEventObservable(SendBleService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
