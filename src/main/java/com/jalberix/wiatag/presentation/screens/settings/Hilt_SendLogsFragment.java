/*
 * Because inject() is overridden, the base class's calls to it reach SendLogsFragment's injector,
 * which gets the component through the holder cast.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for SendLogsFragment; BaseActionsFragment holds the fragment component, and this injects SendLogsFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_SendLogsFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_SendLogsFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // The flag is set first, so a second attach, or a failed first injection, leads to no
      // further injection.
      injected = true;
      ((SendLogsFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSendLogsFragment(UnsafeCasts.<SendLogsFragment>unsafeCast(this));
    }
  }
}
