/*
 * Sets the four dependencies of a SendNFCService. The constructor only keeps the Providers, and
 * injectMembers pulls one value from each per call. The first two values go to
 * ActionsBaseService_MembersInjector. The NFC use case and event observable are assigned by the
 * static setters below, which write directly into non-private fields of the service.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendNFCService_MembersInjector implements MembersInjector<SendNFCService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendNFCUseCase> sendNFCUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Only stores references; no provider is called here, so a misconfigured binding shows up at
   * injection time, not at construction.
   */
  public SendNFCService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendNFCUseCase> sendNFCUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendNFCUseCaseProvider = sendNFCUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendNFCService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendNFCUseCase> sendNFCUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendNFCService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendNFCUseCaseProvider, eventObservableProvider);
  }

  /**
   * The four get() calls run top to bottom; an exception from one leaves the fields after it
   * unset.
   */
  @Override
  public void injectMembers(SendNFCService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendNFCUseCase(instance, sendNFCUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Plain field write with no null check on either argument.
   */
  public static void injectSendNFCUseCase(SendNFCService instance,
      SendNFCUseCase sendNFCUseCase) {
    instance.sendNFCUseCase = sendNFCUseCase;
  }

  public static void injectEventObservable(SendNFCService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
