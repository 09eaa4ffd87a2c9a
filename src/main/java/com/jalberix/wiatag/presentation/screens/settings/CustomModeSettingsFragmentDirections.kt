/*
 * Exposes only the global navigation actions for the custom-mode settings screen, each passing its
 * arguments to NavMainDirections, since this screen has no local actions. The private constructor
 * leaves the companion functions as the only way in.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections

class CustomModeSettingsFragmentDirections private constructor() {
  companion object {
    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so callers may navigate here without an image.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
