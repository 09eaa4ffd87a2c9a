/*
 * Declares one method that injects dependencies into a given WidgetsListFragment.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist;

public interface WidgetsListFragment_GeneratedInjector {
  void injectWidgetsListFragment(WidgetsListFragment widgetsListFragment);
}
