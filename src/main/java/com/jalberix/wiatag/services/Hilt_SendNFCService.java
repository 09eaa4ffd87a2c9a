/*
 * Base for SendNFCService that fills its injected fields in onCreate, before handing control to
 * ActionsBaseService.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SendNFCService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_SendNFCService() {}

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set before the component call, which keeps injection to a single run.
      injected = true;
      ((SendNFCService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSendNFCService((SendNFCService) UnsafeCasts.unsafeCast(this));
    }
  }
}
