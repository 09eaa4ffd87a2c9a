/*
 * Gives the local OAuth screen the same navigation factories as the OAuth screen: the unit-list
 * action, built from the identical action id, and the global actions forwarded unchanged to
 * NavMainDirections.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class OAuthLocalFragmentDirections private constructor() {
  companion object {
    fun actionOauthFragmentToFragmentUnitList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_oauth_fragment_to_fragment_unit_list)

    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so the image screen can be opened with no picture selected.
     */
    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
