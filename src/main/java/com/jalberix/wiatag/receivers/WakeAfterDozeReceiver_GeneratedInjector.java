/*
 * Declares one method that injects dependencies into a WakeAfterDozeReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface WakeAfterDozeReceiver_GeneratedInjector {
  void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver);
}
