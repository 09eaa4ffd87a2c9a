/*
 * Declares the hook that fills a SettingsFragment's injected dependencies.
 */
package com.jalberix.wiatag.presentation.screens.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
