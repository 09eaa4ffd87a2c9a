/*
 * Declares one entry point that takes a UnitListFragment for member injection.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface UnitListFragment_GeneratedInjector {
  void injectUnitListFragment(UnitListFragment unitListFragment);
}
