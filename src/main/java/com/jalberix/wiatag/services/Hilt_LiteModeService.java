/*
 * Gives LiteModeService its own dependency component and fills its fields from it. onCreate calls
 * inject, which asks generatedComponent for the component; that goes through componentManager,
 * built once per service and reused. The component is cast to the LiteModeService injector, which
 * receives this object cast down to the subclass.
 */
package com.jalberix.wiatag.services;

import androidx.lifecycle.LifecycleService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for LiteModeService; it holds the service component and injects once, at the start of onCreate.
 *
 */
public abstract class Hilt_LiteModeService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_LiteModeService() {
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

  /**
   * Protected so a subclass can supply another manager; componentManager calls it at most once per
   * service object.
   */
  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  @Override
  public final ServiceComponentManager componentManager() {
    // Double-checked: the unlocked test skips the lock once the manager exists, and the repeat
    // under the lock stops a second one being built.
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
      ((LiteModeService_GeneratedInjector) this.generatedComponent()).injectLiteModeService(UnsafeCasts.<LiteModeService>unsafeCast(this));
    }
  }
}
