/*
 * inject() is replaced so calls on this fragment use WidgetsSettingsFragment's injector, taken
 * from the component the base class exposes through GeneratedComponentManagerHolder.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for WidgetsSettingsFragment; BaseActionsFragment holds the fragment component, and this injects WidgetsSettingsFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_WidgetsSettingsFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_WidgetsSettingsFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Because the flag is set before injecting, only the first call injects, and an exception
      // from it is not followed by another try.
      injected = true;
      ((WidgetsSettingsFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectWidgetsSettingsFragment(UnsafeCasts.<WidgetsSettingsFragment>unsafeCast(this));
    }
  }
}
