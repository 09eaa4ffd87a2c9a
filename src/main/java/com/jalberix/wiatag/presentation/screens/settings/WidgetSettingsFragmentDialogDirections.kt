/*
 * Exposes the global navigation actions available from the widget settings dialog; each one
 * forwards to the NavMainDirections factory of the same name and returns that result unchanged.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections

/**
 * Because the constructor is private, only the companion functions are used.
 */
class WidgetSettingsFragmentDialogDirections private constructor() {
    companion object {
        fun actionGlobalSettingsFragment(): NavDirections =
            NavMainDirections.actionGlobalSettingsFragment()

        fun actionGlobalLoginFragment(): NavDirections =
            NavMainDirections.actionGlobalLoginFragment()

        fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

        fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
            NavMainDirections.actionGlobalMapLayerFragment(layer)

        /**
         * imageURI defaults to null and is passed through as given.
         */
        fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
            NavMainDirections.actionGlobalSendImageFragment(imageURI)
    }
}
