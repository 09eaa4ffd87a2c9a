/*
 * Declares one method that injects dependencies into a given SendImageFragment.
 */
package com.jalberix.wiatag.presentation.screens.main;

public interface SendImageFragment_GeneratedInjector {
  void injectSendImageFragment(SendImageFragment sendImageFragment);
}
