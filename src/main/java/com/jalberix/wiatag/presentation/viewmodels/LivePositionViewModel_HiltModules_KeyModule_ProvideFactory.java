/*
 * Serves the LivePositionViewModel key string as a Dagger factory. A single instance held in
 * InstanceHolder is created on the first create() call. provide() delegates to
 * KeyModule.provide(), and checkNotNullFromProvides throws if the result is null.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LivePositionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static LivePositionViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(LivePositionViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final LivePositionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LivePositionViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
