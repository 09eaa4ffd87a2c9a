/*
 * Sets the Analytics field of a MapFragment, taking the value from a Dagger Provider when
 * injectMembers runs.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

import com.jalberix.wiatag.data.analytics.Analytics;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class MapFragment_MembersInjector implements MembersInjector<MapFragment> {
  private final Provider<Analytics> analyticsProvider;

  public MapFragment_MembersInjector(Provider<Analytics> analyticsProvider) {
    this.analyticsProvider = analyticsProvider;
  }

  public static MembersInjector<MapFragment> create(Provider<Analytics> analyticsProvider) {
    return new MapFragment_MembersInjector(analyticsProvider);
  }

  @Override
  public void injectMembers(MapFragment instance) {
    // One provider lookup per injection; calling this twice on the same fragment overwrites the
    // field with the second value obtained.
    injectAnalytics(instance, analyticsProvider.get());
  }

  // The field is written directly, so it must be reachable from this package for the assignment to
  // compile.
  public static void injectAnalytics(MapFragment instance, Analytics analytics) {
    instance.analytics = analytics;
  }
}
