/*
 * Sets the analytics field of a CreateAndLoginFragment, as Dagger's MembersInjector: injectMembers
 * fetches a value from the provider on each call and passes it to the static setter, which can
 * also be called alone.
 */
package com.jalberix.wiatag.presentation.screens.login;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreateAndLoginFragment_MembersInjector implements MembersInjector<CreateAndLoginFragment> {
  private final Provider<Analytics> analyticsProvider;

  public CreateAndLoginFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<CreateAndLoginFragment> create(
      Provider<Analytics> analyticsProvider) {
    return new CreateAndLoginFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(CreateAndLoginFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(CreateAndLoginFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
