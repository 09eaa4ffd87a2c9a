/*
 * Interface with one void method that accepts a SosService.
 */
package com.jalberix.wiatag.services;

public interface SosService_GeneratedInjector {
  void injectSosService(SosService sosService);
}
