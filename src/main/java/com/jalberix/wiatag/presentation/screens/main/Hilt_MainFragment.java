/*
 * Overrides the parent's inject without calling super, so MainFragment_GeneratedInjector alone
 * injects this fragment. It reaches the component by casting this to
 * GeneratedComponentManagerHolder.
 */
package com.jalberix.wiatag.presentation.screens.main;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for MainFragment; BaseActionsFragment holds the fragment component, and this injects MainFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_MainFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_MainFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set first, so later calls from repeated attaches return without injecting again.
      injected = true;
      ((MainFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectMainFragment(UnsafeCasts.<MainFragment>unsafeCast(this));
    }
  }
}
