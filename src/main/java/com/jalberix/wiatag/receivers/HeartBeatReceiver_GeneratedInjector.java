/*
 * Declares one method that injects dependencies into a given HeartBeatReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface HeartBeatReceiver_GeneratedInjector {
  void injectHeartBeatReceiver(HeartBeatReceiver heartBeatReceiver);
}
