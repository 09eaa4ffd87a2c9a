/*
 * Declares the injection call that Hilt_SendBleService invokes on its component.
 */
package com.jalberix.wiatag.services;

public interface SendBleService_GeneratedInjector {
  void injectSendBleService(SendBleService sendBleService);
}
