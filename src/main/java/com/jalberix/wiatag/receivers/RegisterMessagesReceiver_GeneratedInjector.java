/*
 * Declares one method that injects dependencies into a RegisterMessagesReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface RegisterMessagesReceiver_GeneratedInjector {
  void injectRegisterMessagesReceiver(RegisterMessagesReceiver registerMessagesReceiver);
}
