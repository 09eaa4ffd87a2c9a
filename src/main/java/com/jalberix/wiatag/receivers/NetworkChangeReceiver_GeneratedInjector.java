/*
 * Declares one method that injects dependencies into a NetworkChangeReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface NetworkChangeReceiver_GeneratedInjector {
  void injectNetworkChangeReceiver(NetworkChangeReceiver networkChangeReceiver);
}
