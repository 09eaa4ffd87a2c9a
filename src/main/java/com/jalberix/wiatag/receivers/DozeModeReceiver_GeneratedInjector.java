/*
 * Declares one method that injects dependencies into a given DozeModeReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface DozeModeReceiver_GeneratedInjector {
  void injectDozeModeReceiver(DozeModeReceiver dozeModeReceiver);
}
