/*
 * Declares one method that injects dependencies into a given BatteryLevelReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface BatteryLevelReceiver_GeneratedInjector {
  void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver);
}
