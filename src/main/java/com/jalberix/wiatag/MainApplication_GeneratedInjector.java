/*
 * Declares one void method taking a MainApplication; the interface holds no state.
 */
package com.jalberix.wiatag;

public interface MainApplication_GeneratedInjector {
  void injectMainApplication(MainApplication mainApplication);
}
