/*
 * Base for SosService that injects the service from its component before ActionsBaseService's
 * onCreate runs.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SosService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SosService() {}

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    // The check stops a second inject() call from overwriting fields that are already set.
    if (!injected) {
      injected = true;
      ((SosService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSosService((SosService) UnsafeCasts.unsafeCast(this));
    }
  }
}
