/*
 * Declares the hook that fills a CustomModeSettingsFragment's injected dependencies.
 */
package com.jalberix.wiatag.presentation.screens.settings;

public interface CustomModeSettingsFragment_GeneratedInjector {
  void injectCustomModeSettingsFragment(
      CustomModeSettingsFragment customModeSettingsFragment);
}
