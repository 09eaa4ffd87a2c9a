/*
 * Fills the four dependency fields of a SosService. The Providers given to the constructor are
 * stored and queried only inside injectMembers, one get() per provider per call. Location getter
 * and notifications helper are routed to ActionsBaseService_MembersInjector. The SOS use case and
 * event observable are written by the static setters here into the service's non-private fields.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SosService_MembersInjector implements MembersInjector<SosService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendSOSUseCase> sendSOSUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public SosService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendSOSUseCase> sendSOSUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendSOSUseCaseProvider = sendSOSUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  /**
   * Thin wrapper over the constructor; no provider is invoked.
   */
  public static MembersInjector<SosService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendSOSUseCase> sendSOSUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new SosService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendSOSUseCaseProvider, eventObservableProvider);
  }

  /**
   * A failure in any get() leaves earlier assignments in place and skips the remaining ones.
   */
  @Override
  public void injectMembers(SosService instance) {
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendSOSUseCase(instance, sendSOSUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  /**
   * Assigns without checks; null is stored as is, and a null instance throws NullPointerException.
   */
  public static void injectSendSOSUseCase(SosService instance, SendSOSUseCase sendSOSUseCase) {
    instance.sendSOSUseCase = sendSOSUseCase;
  }

  public static void injectEventObservable(SosService instance, EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
