/*
 * Builds navigation directions that lead out of the settings screen. Three actions, to widget
 * settings, mode change and log sending, use ActionOnlyNavDirections, which carries only an action
 * id and no arguments. The global actions are forwarded unchanged to NavMainDirections. The
 * private constructor leaves the type usable only through its companion functions.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R

class SettingsFragmentDirections private constructor() {
  companion object {
    /**
     * Each id must be an action reachable from the current destination in the navigation graph, or
     * navigate throws at run time.
     */
    fun actionSettingsFragmentToWidgetsSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_fragment_to_widgets_settings_fragment)

    fun actionSettingsFragmentToChangeModeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_fragment_to_change_mode_fragment)

    fun actionSettingsFragmentToSendLogsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_settings_fragment_to_send_logs_fragment)

    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    /**
     * The layer number is passed through unchanged as the action's argument.
     */
    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }
}
