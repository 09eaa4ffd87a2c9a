/*
 * onReceive here only injects; the subclass calls super.onReceive first and then reads its fields.
 * The component is taken from the context passed in, and a volatile flag with a lock limits
 * injection to once per receiver instance.
 */
package com.jalberix.wiatag.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for BatteryLevelReceiver; the platform builds the receiver, so its fields are injected from the
 * application's component at the first onReceive, before the subclass handles the intent.
 */
public abstract class Hilt_BatteryLevelReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  Hilt_BatteryLevelReceiver() {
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
          ((BatteryLevelReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context)).injectBatteryLevelReceiver(UnsafeCasts.<BatteryLevelReceiver>unsafeCast(this));
          // Set only after the injector returns, so no thread sees true before the fields are
          // filled, and a failed injection is tried again on the next broadcast.
          injected = true;
        }
      }
    }
  }
}
