/*
 * Declares one method that fills a WidgetJobService's injected members.
 */
package com.jalberix.wiatag.widgets;

// Injector interface for com.jalberix.wiatag.widgets.WidgetJobService.
public interface WidgetJobService_GeneratedInjector {
  void injectWidgetJobService(WidgetJobService widgetJobService);
}
