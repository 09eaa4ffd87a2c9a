/*
 * Supplies navigation actions for the change-mode screen: a local, argument-free action to the
 * custom-mode settings screen, used by ChangeModeFragment's location button, and global actions
 * that pass their parameters unchanged to NavMainDirections. The private constructor leaves the
 * companion functions as the only way in, and each returns a NavDirections for
 * NavController.navigate.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class ChangeModeFragmentDirections private constructor() {
  companion object {
    public fun actionChangeModeFragmentToCustomModeSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_change_mode_fragment_to_custom_mode_settings_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
