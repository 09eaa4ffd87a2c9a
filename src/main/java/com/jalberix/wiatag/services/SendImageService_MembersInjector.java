/*
 * Supplies a SendImageService with its four dependencies. Providers are held from construction and
 * queried only when injectMembers runs, once per provider per call. The location getter and
 * notifications helper are passed to ActionsBaseService_MembersInjector's static setters. The
 * image-sending use case and event observable are assigned here through this class's own static
 * methods, which write to the service's non-private fields.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendImageService_MembersInjector implements MembersInjector<SendImageService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendImageUseCase> sendImageUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SendImageService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendImageUseCase> sendImageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendImageUseCaseProvider = sendImageUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendImageService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendImageUseCase> sendImageUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendImageService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendImageUseCaseProvider, eventObservableProvider);
  }

  /**
   * Each call asks every provider again, so whether the service shares objects with others depends
   * on how those providers are bound.
   */
  @Override
  public void injectMembers(SendImageService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendImageUseCase(instance, sendImageUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  public static void injectSendImageUseCase(SendImageService instance,
      SendImageUseCase sendImageUseCase) {
    instance.sendImageUseCase = sendImageUseCase;
  }

  /**
   * Stores the value as given, null included; a null instance fails with NullPointerException.
   */
  public static void injectEventObservable(SendImageService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
