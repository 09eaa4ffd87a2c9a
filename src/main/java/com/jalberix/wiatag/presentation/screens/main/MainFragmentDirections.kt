/*
 * Builds navigation actions out of the main screen. Most carry no arguments and are plain
 * ActionOnlyNavDirections, and the global ones delegate to NavMainDirections. The status dialog
 * action is the exception: it holds a WidgetModel and turns it into a Bundle only when the
 * navigator asks for the arguments. It picks Parcelable or Serializable storage from the
 * interfaces the class implements.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import java.io.Serializable

class MainFragmentDirections private constructor() {
  companion object {
    fun actionMainFragmentToOnboardingFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_onboarding_fragment)

    fun actionMainFragmentToChatFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_chat_fragment)

    fun actionMainFragmentToSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_settings_fragment)

    fun actionMainFragmentToStatusDialogFragment(widgetModel: WidgetModel): NavDirections =
        ActionMainFragmentToStatusDialogFragment(widgetModel)

    fun actionMainFragmentToQrFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_main_fragment_to_qr_fragment)

    fun actionGlobalSettingsFragment(): NavDirections = NavMainDirections.actionGlobalSettingsFragment()

    fun actionGlobalLoginFragment(): NavDirections = NavMainDirections.actionGlobalLoginFragment()

    fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        NavMainDirections.actionGlobalMapLayerFragment(layer)

    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        NavMainDirections.actionGlobalSendImageFragment(imageURI)
  }

  /**
   * As a data class, two instances with equal widget models compare equal and share a hash code.
   */
  private data class ActionMainFragmentToStatusDialogFragment(
    public val widgetModel: WidgetModel
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_main_fragment_to_status_dialog_fragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override fun getArguments(): Bundle
      {
        val result = Bundle()
        // Parcelable is tested first, so a model that implements both interfaces is stored as a
        // Parcelable under the key widget_model. The casts are guarded by these class checks.
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          result.putParcelable("widget_model", this.widgetModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          result.putSerializable("widget_model", this.widgetModel as Serializable)
        } else {
          // If the class implements neither interface, the failure appears when the arguments are
          // requested at navigation time, not when the action is created.
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
