/*
 * Declares one entry point that takes a BaseActionsFragment for member injection.
 */
package com.jalberix.wiatag.presentation.screens.actions;

public interface BaseActionsFragment_GeneratedInjector {
  void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment);
}
