/*
 * Gives ActionsBaseService its own dependency component and fills its fields from it. onCreate
 * calls inject, which asks generatedComponent for the component; that asks componentManager, which
 * builds a ServiceComponentManager for this service the first time and returns the same one
 * afterwards. The component is cast to the ActionsBaseService injector, which receives this object
 * cast down to the subclass.
 */
package com.jalberix.wiatag.services;

import androidx.lifecycle.LifecycleService;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ActionsBaseService; it holds the service component and injects once, at the start of onCreate.
 *
 * Subclass bases override inject() and reach the component through this holder.
 */
public abstract class Hilt_ActionsBaseService extends LifecycleService implements GeneratedComponentManagerHolder {
  private volatile ServiceComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_ActionsBaseService() {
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
    // Double-checked: the volatile field lets the unlocked null test see a finished manager, and
    // the test inside the lock stops two threads from both creating one.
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
      // Set before the injector runs, so any later call returns at once, even if that first
      // injection threw.
      injected = true;
      ((ActionsBaseService_GeneratedInjector) this.generatedComponent()).injectActionsBaseService(UnsafeCasts.<ActionsBaseService>unsafeCast(this));
    }
  }
}
