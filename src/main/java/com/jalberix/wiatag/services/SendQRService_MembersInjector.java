/*
 * Gives a SendQRService its four dependencies via Dagger's MembersInjector contract. Providers are
 * saved by the constructor or create and read only inside injectMembers, one get() each time it
 * runs. Location getter and notifications helper go through ActionsBaseService_MembersInjector's
 * static setters. The QR use case and event observable are set by this class's static methods on
 * non-private fields.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendQRService_MembersInjector implements MembersInjector<SendQRService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendQRUseCase> sendQRUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendQRService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendQRUseCase> sendQRUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendQRUseCaseProvider = sendQRUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Same as calling the constructor; returns it under the MembersInjector interface type.
   */
  public static MembersInjector<SendQRService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendQRUseCase> sendQRUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendQRService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendQRUseCaseProvider, eventObservableProvider);
  }

  /**
   * If a provider throws, fields assigned by earlier lines remain set and the rest keep their
   * previous values.
   */
  @Override
  public void injectMembers(SendQRService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendQRUseCase(instance, sendQRUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * A null instance throws NullPointerException here; a null use case is stored unchanged.
   */
  public static void injectSendQRUseCase(SendQRService instance, SendQRUseCase sendQRUseCase) {
    instance.sendQRUseCase = sendQRUseCase;
  }

  public static void injectEventObservable(SendQRService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
