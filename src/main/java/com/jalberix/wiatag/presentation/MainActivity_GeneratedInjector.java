/*
 * Declares one entry point that takes a MainActivity for member injection.
 */
package com.jalberix.wiatag.presentation;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
