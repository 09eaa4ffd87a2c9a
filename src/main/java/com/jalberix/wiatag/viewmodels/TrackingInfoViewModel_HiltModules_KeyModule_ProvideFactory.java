/*
 * Exposes TrackingInfoViewModel_HiltModules.KeyModule.provide() as a Dagger Factory of String,
 * shared as one lazily created instance.
 */
package com.jalberix.wiatag.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws a NullPointerException if provide() returns null, instead of
    // passing null on.
    return Preconditions.checkNotNullFromProvides(TrackingInfoViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    /**
     * Created when InstanceHolder is first loaded, which happens on the first create() call; later
     * calls return this same object.
     */
    private static final TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
