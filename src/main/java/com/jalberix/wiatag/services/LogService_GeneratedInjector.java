/*
 * Declares the injection call a component offers for LogService.
 */
package com.jalberix.wiatag.services;

public interface LogService_GeneratedInjector {
  void injectLogService(LogService logService);
}
