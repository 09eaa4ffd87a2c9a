/*
 * Exposes three global navigation actions, to the widgets list, grid and map screens, by
 * forwarding each to NavMainScreenDirections; the private constructor leaves only the companion
 * functions usable.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainScreenDirections

class WidgetsGridFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWidgetsListFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsListFragment()

    fun actionGlobalWidgetsGridFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsGridFragment()

    fun actionGlobalWidgetsMapFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsMapFragment()
  }
}
