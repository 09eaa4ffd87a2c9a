/*
 * Fills LiteModeReceiver's injected fields on the first intent: onReceive calls inject, which
 * reaches the component through the context, casts it to the LiteModeReceiver injector and hands
 * over this object cast down to the subclass, under a flag and a lock.
 */
package com.jalberix.wiatag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for LiteModeReceiver; the platform builds the receiver, so its fields are injected from the
 * application's component at the first onReceive, before the subclass handles the intent.
 */
public abstract class Hilt_LiteModeReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  /**
   * Each receiver object has its own lock, so injecting one receiver never waits on another's.
   */
  private final Object injectedLock = new Object();

  Hilt_LiteModeReceiver() {
    super();
  }

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((LiteModeReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectLiteModeReceiver(UnsafeCasts.<LiteModeReceiver>unsafeCast(this));
          injected = true;
        }
      }
    }
  }
}
