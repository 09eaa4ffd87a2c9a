/*
 * Declares one method that injects dependencies into a given MainFragment.
 */
package com.jalberix.wiatag.presentation.screens.main;

public interface MainFragment_GeneratedInjector {
  void injectMainFragment(MainFragment mainFragment);
}
