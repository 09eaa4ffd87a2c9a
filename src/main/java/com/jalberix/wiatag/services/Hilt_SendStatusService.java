/*
 * Base for SendStatusService that injects it once through its component, starting from onCreate.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendStatusService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendStatusService() {}

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    // Later calls skip injection because the flag stays true for the life of the object.
    if (!injected) {
      injected = true;
      ((SendStatusService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSendStatusService((SendStatusService) UnsafeCasts.unsafeCast(this));
    }
  }
}
