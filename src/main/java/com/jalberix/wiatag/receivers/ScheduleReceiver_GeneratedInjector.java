/*
 * Declares one method that injects dependencies into a ScheduleReceiver instance.
 */
package com.jalberix.wiatag.receivers;

public interface ScheduleReceiver_GeneratedInjector {
  void injectScheduleReceiver(ScheduleReceiver scheduleReceiver);
}
