/*
 * Supplies the ActionsViewModel key string: get and the static provide both end in
 * ActionsViewModel_HiltModules.KeyModule.provide, wrapped in
 * Preconditions.checkNotNullFromProvides, which throws if that method returns null rather than
 * passing null on.
 */
package com.jalberix.wiatag.viewmodels;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Returns the ActionsViewModel key string; holds no state, so a single shared instance serves every caller.
 */
public final class ActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ActionsViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Holder class: the JVM builds INSTANCE when create first touches it, with no explicit lock.
   */
  private static final class InstanceHolder {
    private static final ActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
