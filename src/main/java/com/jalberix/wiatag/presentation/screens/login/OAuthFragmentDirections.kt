/*
 * Collects the NavDirections factories for leaving the OAuth screen. It has one action of its own,
 * to the unit list, and global actions that just forward to NavMainDirections. The private
 * constructor leaves only the companion functions usable.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class OAuthFragmentDirections private constructor() {
  companion object {
    /**
     * There are no arguments, so the action id alone is enough.
     */
    fun actionOauthFragmentToFragmentUnitList(): NavDirections =
        ActionOnlyNavDirections(R.id.action_oauth_fragment_to_fragment_unit_list)

    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
