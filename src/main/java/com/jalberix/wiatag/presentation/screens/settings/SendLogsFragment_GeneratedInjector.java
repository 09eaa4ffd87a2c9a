/*
 * Declares the hook that fills a SendLogsFragment's injected dependencies.
 */
package com.jalberix.wiatag.presentation.screens.settings;

public interface SendLogsFragment_GeneratedInjector {
  void injectSendLogsFragment(SendLogsFragment sendLogsFragment);
}
