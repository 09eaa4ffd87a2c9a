/*
 * Creates the navigation directions available from the login screen. The four login actions each
 * wrap a fixed action ID and carry no arguments, while the global actions delegate to
 * NavMainDirections so they resolve the same way from any screen.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

/**
 * The private constructor prevents instances, so callers reach every member through the companion.
 */
public class LoginFragmentDirections private constructor() {
  public companion object {
    /**
     * Only the action ID is stored, so the target destination receives no arguments.
     */
    public fun actionLoginFragmentToMainFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_main_fragment)

    public fun actionLoginFragmentToQrFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_qr_fragment)

    public fun actionLoginFragmentToOauthFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_oauth_fragment)

    public fun actionLoginFragmentToOauthLocalFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_login_fragment_to_oauth_local_fragment)

    public fun actionGlobalSettingsFragment(): NavDirections =
        NavMainDirections.actionGlobalSettingsFragment()

    public fun actionGlobalLoginFragment(): NavDirections =
        NavMainDirections.actionGlobalLoginFragment()

    public fun actionGlobalChatFragment(): NavDirections =
        NavMainDirections.actionGlobalChatFragment()

    /**
     * The layer value is forwarded unchanged, with no range check here.
     */
    public fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    /**
     * Because imageURI defaults to null, callers may omit it.
     */
    public fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
