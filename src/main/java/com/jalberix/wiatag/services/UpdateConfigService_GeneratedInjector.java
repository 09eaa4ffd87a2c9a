/*
 * Interface with one void method that accepts an UpdateConfigService.
 */
package com.jalberix.wiatag.services;

public interface UpdateConfigService_GeneratedInjector {
  void injectUpdateConfigService(UpdateConfigService updateConfigService);
}
