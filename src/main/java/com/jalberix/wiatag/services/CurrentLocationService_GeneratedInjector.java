/*
 * Declares the injection call that Hilt_CurrentLocationService invokes on its component.
 */
package com.jalberix.wiatag.services;

public interface CurrentLocationService_GeneratedInjector {
  void injectCurrentLocationService(CurrentLocationService currentLocationService);
}
