/*
 * Injects ChatFragment's fields through the component that BaseActionsFragment provides, at most
 * once per instance.
 */
package com.jalberix.wiatag.presentation.screens.main.chat;

import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for ChatFragment; BaseActionsFragment holds the fragment component, and this injects ChatFragment's own
 * injector in its place, once, when the fragment is attached.
 */
public abstract class Hilt_ChatFragment extends BaseActionsFragment {
  private boolean injected = false;

  Hilt_ChatFragment() {
    super();
  }

  @Override
  protected void inject() {
    // The flag is set before injecting and never cleared, so later attach calls on the same
    // instance skip injection.
    if (!injected) {
      injected = true;
      ((ChatFragment_GeneratedInjector) UnsafeCasts.<GeneratedComponentManagerHolder>unsafeCast(this).generatedComponent()).injectChatFragment(UnsafeCasts.<ChatFragment>unsafeCast(this));
    }
  }
}
