/*
 * Forwards this screen's navigation actions to the global actions in NavMainDirections, each
 * returning the NavDirections built there.
 */
package com.jalberix.wiatag.presentation

import android.net.Uri
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections

class QrReaderFragmentDirections private constructor() {
  companion object {
    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so callers may omit it.
     */
    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
