/*
 * Exposes the CreateUnitViewModel key string as a Dagger factory. One shared instance lives in
 * InstanceHolder and is created on the first create() call. provide() forwards to
 * KeyModule.provide(), and checkNotNullFromProvides throws if that returns null.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CreateUnitViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
