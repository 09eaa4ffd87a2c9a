/*
 * Interface with one void method that accepts a SendImageService.
 */
package com.jalberix.wiatag.services;

public interface SendImageService_GeneratedInjector {
  void injectSendImageService(SendImageService sendImageService);
}
