/*
 * Declares the injection call a component offers for LiteModeService.
 */
package com.jalberix.wiatag.services;

public interface LiteModeService_GeneratedInjector {
  void injectLiteModeService(LiteModeService liteModeService);
}
