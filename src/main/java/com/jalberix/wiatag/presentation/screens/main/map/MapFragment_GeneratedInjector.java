/*
 * Declares one method that injects dependencies into a given MapFragment.
 */
package com.jalberix.wiatag.presentation.screens.main.map;

public interface MapFragment_GeneratedInjector {
  void injectMapFragment(MapFragment mapFragment);
}
