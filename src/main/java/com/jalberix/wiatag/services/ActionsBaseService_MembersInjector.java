/*
 * Fills the two injected fields of an ActionsBaseService, the location getter and the
 * notifications helper, from Dagger providers. injectMembers takes one value from each provider
 * and passes it to a static setter. The chat and current-location service injectors also call
 * these setters for the fields their services inherit from ActionsBaseService.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActionsBaseService_MembersInjector implements MembersInjector<ActionsBaseService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  public ActionsBaseService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<ActionsBaseService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    return new ActionsBaseService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider);
  }

  // Values are fetched here rather than in the constructor, so no provider is asked until a
  // service is actually being injected.
  @Override
  public void injectMembers(ActionsBaseService instance) {
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  // Assigns the field directly, so it must stay visible to this package. Renaming it or making it
  // private breaks this class and every subclass injector that calls this setter.
  public static void injectCurrentLocationGetter(ActionsBaseService instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  public static void injectNotificationsHelper(ActionsBaseService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
