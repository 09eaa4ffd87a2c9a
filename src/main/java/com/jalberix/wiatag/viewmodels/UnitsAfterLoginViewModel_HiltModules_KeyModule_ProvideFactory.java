/*
 * Wraps UnitsAfterLoginViewModel_HiltModules.KeyModule.provide() in a Dagger Factory of String.
 * Both get() and the static provide() return that class name string.
 */
package com.jalberix.wiatag.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // The single instance lives in InstanceHolder and is created when that class first loads, so
    // every create() returns the same factory.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // A null from KeyModule.provide() raises a NullPointerException here rather than being
    // returned.
    return Preconditions.checkNotNullFromProvides(UnitsAfterLoginViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
