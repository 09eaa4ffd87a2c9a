/*
 * Declares one method that injects dependencies into a LiteModeReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface LiteModeReceiver_GeneratedInjector {
  void injectLiteModeReceiver(LiteModeReceiver liteModeReceiver);
}
