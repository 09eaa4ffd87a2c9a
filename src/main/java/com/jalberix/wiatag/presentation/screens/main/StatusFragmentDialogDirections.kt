/*
 * Exposes the status dialog's navigation actions, each returning the NavDirections from the
 * matching NavMainDirections global action, so the dialog can go to settings, login, chat, a map
 * layer or image sending.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections

class StatusFragmentDialogDirections private constructor() {
  companion object {
    fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so callers may leave it out.
     */
    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
