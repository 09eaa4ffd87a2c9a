/*
 * Declares one entry point that takes a SplashFragment for member injection.
 */
package com.jalberix.wiatag.presentation;

public interface SplashFragment_GeneratedInjector {
  void injectSplashFragment(SplashFragment splashFragment);
}
