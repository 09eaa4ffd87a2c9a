/*
 * Serves KeyModule's UnitListViewModel key string as a Dagger Factory. create returns one shared
 * instance that a holder class builds on first use.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UnitListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static UnitListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module method returns null, so callers always get a
    // non-null key.
    return Preconditions.checkNotNullFromProvides(UnitListViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final UnitListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new UnitListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
