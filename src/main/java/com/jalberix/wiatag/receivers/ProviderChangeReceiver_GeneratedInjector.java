/*
 * Declares one method that injects dependencies into a ProviderChangeReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface ProviderChangeReceiver_GeneratedInjector {
  void injectProviderChangeReceiver(ProviderChangeReceiver providerChangeReceiver);
}
