/*
 * Builds navigation directions from the create-and-login screen: one local action to the main
 * screen, plus global actions passed straight through to NavMainDirections.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

/**
 * The private constructor leaves the companion functions as the only way to get directions.
 */
class CreateAndLoginFragmentDirections private constructor() {
  companion object {
    fun actionFragmentCreateAndLoginToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_create_and_login_to_main_fragment)

    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * Called with no argument, the image URI is null.
     */
    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
