/*
 * Declares one entry point that takes a PushService for member injection.
 */
package com.jalberix.wiatag.presentation.fcm;

public interface PushService_GeneratedInjector {
  void injectPushService(PushService pushService);
}
