/*
 * Serves KeyModule's WidgetsViewModel key string through a Dagger Factory. create hands back a
 * single instance that a nested holder class initializes on first use.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WidgetsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WidgetsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    // Throws if the module method returns null, so get and provide never return a null key.
    return Preconditions.checkNotNullFromProvides(WidgetsViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final WidgetsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WidgetsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
