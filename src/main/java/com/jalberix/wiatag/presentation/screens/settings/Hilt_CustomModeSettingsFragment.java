/*
 * Overriding inject() means every call to it on this fragment goes to CustomModeSettingsFragment's
 * injector instead of the base class's, guarded by a flag private to this class.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for CustomModeSettingsFragment; BaseActionsFragment holds the fragment component, and this injects CustomModeSettingsFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_CustomModeSettingsFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_CustomModeSettingsFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Raised before injecting, so later calls do nothing, even if the first injection threw.
      injected = true;
      ((CustomModeSettingsFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectCustomModeSettingsFragment(UnsafeCasts.<CustomModeSettingsFragment>unsafeCast(this));
    }
  }
}
