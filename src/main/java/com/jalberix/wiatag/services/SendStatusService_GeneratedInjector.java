/*
 * Interface with one void method that accepts a SendStatusService.
 */
package com.jalberix.wiatag.services;

public interface SendStatusService_GeneratedInjector {
  void injectSendStatusService(SendStatusService sendStatusService);
}
