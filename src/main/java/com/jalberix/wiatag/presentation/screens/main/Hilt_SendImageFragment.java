/*
 * Overrides the parent's inject without calling super, so SendImageFragment_GeneratedInjector
 * alone injects this fragment. It reaches the component through the
 * GeneratedComponentManagerHolder cast of this.
 */
package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for SendImageFragment; BaseActionsFragment holds the fragment component, and this injects SendImageFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_SendImageFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_SendImageFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set before the injector call, so later calls from repeated attaches return without a
      // second injection.
      injected = true;
      ((SendImageFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSendImageFragment(UnsafeCasts.<SendImageFragment>unsafeCast(this));
    }
  }
}
