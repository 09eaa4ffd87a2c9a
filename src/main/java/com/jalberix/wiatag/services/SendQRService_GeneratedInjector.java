/*
 * Interface with one void method that accepts a SendQRService.
 */
package com.jalberix.wiatag.services;

public interface SendQRService_GeneratedInjector {
  void injectSendQRService(SendQRService sendQRService);
}
