/*
 * Base for ChatMessageService that injects the service's dependencies in onCreate before
 * ActionsBaseService's onCreate runs, so the superclass code already finds its fields set.
 */
package com.jalberix.wiatag.services;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_ChatMessageService extends ActionsBaseService {
  private boolean injected = false;

  Hilt_ChatMessageService() {}

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  protected void inject() {
    // The flag makes any later inject() call do nothing, so the service is never injected twice.
    if (!injected) {
      injected = true;
      ((ChatMessageService_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectChatMessageService((ChatMessageService) UnsafeCasts.unsafeCast(this));
    }
  }
}
