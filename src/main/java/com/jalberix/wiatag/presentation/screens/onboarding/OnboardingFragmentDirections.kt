/*
 * Supplies navigation actions for the onboarding screen: one local action to the main screen,
 * built from its action id with no arguments, and global actions that pass their parameters
 * unchanged to NavMainDirections. The private constructor leaves the companion functions as the
 * only way in, and each returns a NavDirections for NavController.navigate.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class OnboardingFragmentDirections private constructor() {
  companion object {
    public fun actionOnboardingFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_onboarding_fragment_to_main_fragment)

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
