/*
 * Declares one method that injects dependencies into a given BootReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface BootReceiver_GeneratedInjector {
  void injectBootReceiver(BootReceiver bootReceiver);
}
