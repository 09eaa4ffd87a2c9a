/*
 * Gives this fragment's callers the activity's global actions for switching between list, grid and
 * map widget screens.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist

import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainScreenDirections

/**
 * The private constructor prevents instances, so callers use only the companion functions.
 */
class WidgetsListFragmentDirections private constructor() {
  companion object {
    fun actionGlobalWidgetsListFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsListFragment()

    fun actionGlobalWidgetsGridFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsGridFragment()

    fun actionGlobalWidgetsMapFragment(): NavDirections =
        NavMainScreenDirections.actionGlobalWidgetsMapFragment()
  }
}
