/*
 * Declares one method that injects dependencies into a LocationProviderChangedReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface LocationProviderChangedReceiver_GeneratedInjector {
  void injectLocationProviderChangedReceiver(LocationProviderChangedReceiver locationProviderChangedReceiver);
}
