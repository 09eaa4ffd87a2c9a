/*
 * Declares one method that injects dependencies into a StopServiceByCommandDurationReceiver
 * instance.
 */
package com.jalberix.wiatag.receivers;

public interface StopServiceByCommandDurationReceiver_GeneratedInjector {
  void injectStopServiceByCommandDurationReceiver(StopServiceByCommandDurationReceiver stopServiceByCommandDurationReceiver);
}
