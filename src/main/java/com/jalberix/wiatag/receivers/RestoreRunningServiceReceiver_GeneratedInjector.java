/*
 * Declares one method that injects dependencies into a RestoreRunningServiceReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface RestoreRunningServiceReceiver_GeneratedInjector {
  void injectRestoreRunningServiceReceiver(RestoreRunningServiceReceiver restoreRunningServiceReceiver);
}
