/*
 * Supplies typed navigation actions for the main graph. The companion's factories return either
 * argument-free actions or private data classes that pack their arguments into a Bundle when the
 * navigation controller asks for them.
 */
package com.jalberix.wiatag

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import java.io.Serializable

/**
 * The private constructor leaves the companion factories as the only entry point.
 */
class NavMainDirections private constructor() {
  companion object {
    fun actionGlobalSettingsFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_settings_fragment)

    fun actionGlobalLoginFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_login_fragment)

    fun actionGlobalChatFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_global_chat_fragment)

    fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
        ActionGlobalMapLayerFragment(layer)

    fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
        ActionGlobalSendImageFragment(imageURI)
  }

  /**
   * Being a data class, two actions with the same layer compare equal.
   */
  private data class ActionGlobalMapLayerFragment(
    public val layer: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_map_layer_fragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      result.putInt("layer", this.layer)
      return result
    }
  }

  private data class ActionGlobalSendImageFragment(
    public val imageURI: Uri? = null
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_global_send_image_fragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // Uri implements Parcelable, so the first branch runs and stores the Uri, or null when none
      // was given, under "imageURI". The Serializable branch is not reached.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("imageURI", this.imageURI as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("imageURI", this.imageURI as Serializable?)
      }
      return result
    }
  }
}
