/*
 * Injects four dependencies into a SendStatusService. The stored Providers are not touched until
 * injectMembers, which takes one value from each per call. It gives the location getter and
 * notifications helper to ActionsBaseService_MembersInjector. It then sets the status-sending use
 * case and event observable through the static setters here, which assign the service's
 * non-private fields directly.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SendStatusService_MembersInjector implements MembersInjector<SendStatusService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendStatusUseCase> sendStatusUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  /**
   * Keeps the four providers without calling them, so construction cannot fail on a missing
   * dependency.
   */
  public SendStatusService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendStatusUseCase> sendStatusUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendStatusUseCaseProvider = sendStatusUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  public static MembersInjector<SendStatusService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendStatusUseCase> sendStatusUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SendStatusService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendStatusUseCaseProvider, eventObservableProvider);
  }

  /**
   * Providers are read in field order; one that throws stops the sequence, so the fields after it
   * are not set.
   */
  @Override
  public void injectMembers(SendStatusService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendStatusUseCase(instance, sendStatusUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Static and public, so the field can be set by hand, for example in a test, with no provider at
   * all.
   */
  public static void injectSendStatusUseCase(SendStatusService instance,
      SendStatusUseCase sendStatusUseCase) {
    instance.sendStatusUseCase = sendStatusUseCase;
  }

  public static void injectEventObservable(SendStatusService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
