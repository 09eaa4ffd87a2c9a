/*
 * Gives the log-sending screen access to the app-wide navigation actions by forwarding each one
 * unchanged to NavMainDirections. Callers can reach settings, login, chat, a map layer or image
 * sending from here.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections

class SendLogsFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * With no argument, null is forwarded as the image URI.
     */
    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
