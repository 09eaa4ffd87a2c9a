/*
 * Sets the analytics field of a UnitListFragment, as Dagger's MembersInjector: injectMembers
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
public final class UnitListFragment_MembersInjector implements MembersInjector<UnitListFragment> {
  private final Provider<Analytics> analyticsProvider;

  public UnitListFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<UnitListFragment> create(Provider<Analytics> analyticsProvider) {
    return new UnitListFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(UnitListFragment instance) {
    injectAnalytics(instance, analyticsProvider.get());
  }

  public static void injectAnalytics(UnitListFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
