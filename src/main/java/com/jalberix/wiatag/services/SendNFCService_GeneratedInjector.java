/*
 * Interface with one void method that accepts a SendNFCService.
 */
package com.jalberix.wiatag.services;

public interface SendNFCService_GeneratedInjector {
  void injectSendNFCService(SendNFCService sendNFCService);
}
