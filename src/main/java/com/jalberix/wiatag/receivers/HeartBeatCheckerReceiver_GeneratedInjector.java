/*
 * Declares one method that injects dependencies into a given HeartBeatCheckerReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface HeartBeatCheckerReceiver_GeneratedInjector {
  void injectHeartBeatCheckerReceiver(HeartBeatCheckerReceiver heartBeatCheckerReceiver);
}
