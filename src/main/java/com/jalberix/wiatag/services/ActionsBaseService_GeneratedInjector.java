/*
 * Declares the one method that fills an ActionsBaseService's injected fields.
 */
package com.jalberix.wiatag.services;

public interface ActionsBaseService_GeneratedInjector {
  void injectActionsBaseService(ActionsBaseService actionsBaseService);
}
