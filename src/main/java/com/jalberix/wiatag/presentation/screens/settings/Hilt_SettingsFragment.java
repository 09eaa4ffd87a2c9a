/*
 * Injection for SettingsFragment replaces the base class's: the component is read from this
 * fragment as a GeneratedComponentManagerHolder and its SettingsFragment injector fills the
 * fields.
 */
package com.jalberix.wiatag.presentation.screens.settings;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for SettingsFragment; BaseActionsFragment holds the fragment component, and this injects SettingsFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_SettingsFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_SettingsFragment() {
    super();
  }

  @Override
  protected void inject() {
    if (!injected) {
      // Set ahead of the injector call, so repeat calls return at once and a throwing injection is
      // not attempted again.
      injected = true;
      ((SettingsFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectSettingsFragment(UnsafeCasts.<SettingsFragment>unsafeCast(this));
    }
  }
}
