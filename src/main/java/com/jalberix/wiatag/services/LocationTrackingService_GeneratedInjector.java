/*
 * Declares the injection call a component offers for LocationTrackingService.
 */
package com.jalberix.wiatag.services;

public interface LocationTrackingService_GeneratedInjector {
  void injectLocationTrackingService(LocationTrackingService locationTrackingService);
}
