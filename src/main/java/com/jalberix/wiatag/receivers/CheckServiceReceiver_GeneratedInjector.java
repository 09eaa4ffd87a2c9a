/*
 * Declares one method that injects dependencies into a given CheckServiceReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface CheckServiceReceiver_GeneratedInjector {
  void injectCheckServiceReceiver(CheckServiceReceiver checkServiceReceiver);
}
