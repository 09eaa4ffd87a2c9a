/*
 * Base for CurrentLocationService that injects it through its component in onCreate. The casts
 * fail at run time unless this object is a CurrentLocationService that holds such a component.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CurrentLocationService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_CurrentLocationService() {}

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the injection call, so a re-entrant inject() during injection
      // returns at once.
      injected = true;
      ((CurrentLocationService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCurrentLocationService((CurrentLocationService) UnsafeCasts.unsafeCast(this));
    }
  }
}
