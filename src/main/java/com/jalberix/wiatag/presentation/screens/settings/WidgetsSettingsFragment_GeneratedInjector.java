/*
 * Declares the hook that fills a WidgetsSettingsFragment's injected dependencies.
 */
package com.jalberix.wiatag.presentation.screens.settings;

public interface WidgetsSettingsFragment_GeneratedInjector {
  void injectWidgetsSettingsFragment(WidgetsSettingsFragment widgetsSettingsFragment);
}
