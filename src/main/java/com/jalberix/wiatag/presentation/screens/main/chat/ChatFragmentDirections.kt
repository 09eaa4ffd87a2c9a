/*
 * Builds NavDirections for leaving the chat screen: one local action to the QR screen, plus
 * functions returning the same directions as NavMainDirections for the global settings, login,
 * chat, map-layer and send-image destinations. The private constructor leaves only the companion
 * functions usable.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

public class ChatFragmentDirections private constructor() {
  public companion object {
    public fun actionChatFragmentToQrFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_chat_fragment_to_qr_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * imageURI defaults to null, so callers may omit it.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
