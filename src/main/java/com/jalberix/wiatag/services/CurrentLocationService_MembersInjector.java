/*
 * Injects a CurrentLocationService with four dependencies: the location getter and notifications
 * helper it shares with ActionsBaseService, plus the use case that sends the current location and
 * an event observable. injectMembers reads each provider once and assigns the values through
 * static setters. It reuses ActionsBaseService_MembersInjector for the two inherited fields, so
 * their names are written in one place.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CurrentLocationService_MembersInjector implements MembersInjector<CurrentLocationService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  private final Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider;

  private final Provider<EventObservable> eventObservableProvider;

  public CurrentLocationService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
    this.sendCurrentLocationUseCaseProvider = sendCurrentLocationUseCaseProvider;
    this.eventObservableProvider = eventObservableProvider;
  }

  // Only forwards to the constructor, so the argument order must match it.
  public static MembersInjector<CurrentLocationService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider,
      Provider<SendCurrentLocationUseCase> sendCurrentLocationUseCaseProvider,
      Provider<EventObservable> eventObservableProvider) {
    return new CurrentLocationService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider, sendCurrentLocationUseCaseProvider, eventObservableProvider);
  }

  @Override
  public void injectMembers(CurrentLocationService instance) {
    // Inherited fields come first. Passing the instance to the base setters compiles because a
    // CurrentLocationService is an ActionsBaseService.
    ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, notificationsHelperProvider.get());
    injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCaseProvider.get());
    injectEventObservable(instance, eventObservableProvider.get());
  }

  // Writes the field directly, so it must stay reachable from this package. A null value is stored
  // without a check.
  public static void injectSendCurrentLocationUseCase(CurrentLocationService instance,
      SendCurrentLocationUseCase sendCurrentLocationUseCase) {
    instance.sendCurrentLocationUseCase = sendCurrentLocationUseCase;
  }

  // Same pattern as the setter above, this time for the event observable.
  public static void injectEventObservable(CurrentLocationService instance,
      EventObservable eventObservable) {
    instance.eventObservable = eventObservable;
  }
}
