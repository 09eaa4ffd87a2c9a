/*
 * Gives UpdateConfigService its own dependency component and fills its fields from it; the base is
 * the plain platform Service. onCreate calls inject, which asks generatedComponent for the
 * component; that goes through componentManager, which builds one ServiceComponentManager and
 * reuses it. The component is cast to the UpdateConfigService injector, which receives this object
 * cast down to the subclass.
 */
package com.jalberix.wiatag.services;

import android.app.Service;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for UpdateConfigService; it holds the service component and injects once, at the start of onCreate.
 *
 */
public abstract class Hilt_UpdateConfigService extends Service implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_UpdateConfigService() {
    super();
  }

  /**
   * Inject before super.onCreate so base-class startup sees injected fields.
   */
  @CallSuper
  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked: the volatile field lets the unlocked test see a finished manager, and the
    // test under the lock stops two threads from both creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    // Guard flag makes inject idempotent across repeated calls.
    if (!injected) {
      injected = true;
      ((UpdateConfigService_GeneratedInjector) this.generatedComponent()).injectUpdateConfigService(UnsafeCasts.<UpdateConfigService>unsafeCast(this));
    }
  }
}
