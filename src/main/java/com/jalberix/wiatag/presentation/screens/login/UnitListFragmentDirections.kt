/*
 * Lists where the unit list screen may navigate. It has two argument-free actions of its own, to
 * the create screen and to the main screen, each wrapped in ActionOnlyNavDirections, and the
 * global actions, which delegate to NavMainDirections.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class UnitListFragmentDirections private constructor() {
  companion object {
    fun actionFragmentUnitListToCreateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_unit_list_to_create_fragment)

    fun actionFragmentUnitListToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_unit_list_to_main_fragment)

    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    /**
     * layer is passed straight through, and NavMainDirections decides how it is stored in the
     * arguments.
     */
    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
