/*
 * Builds navigation directions from the widgets settings screen: one action of its own that
 * carries a WidgetModel, plus global actions that simply delegate to NavMainDirections. The
 * private constructor leaves the companion functions as the only entry point.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.io.Serializable

class WidgetsSettingsFragmentDirections private constructor() {
    /**
     * A data class, so two actions built from equal models compare equal.
     */
    private data class ActionWidgetsSettingsFragmentToWidgetSettingFragment(
        val widgetModel: WidgetModel
    ) : NavDirections {
        override fun getActionId(): Int =
            R.id.action_widgets_settings_fragment_to_widget_setting_fragment

        @SuppressWarnings("CheckResult")
        override fun getArguments(): Bundle
            {
                val result = Bundle()
                // Parcelable is checked before Serializable and both store under "widget_model";
                // if WidgetModel is neither, the exception is thrown when the arguments are built,
                // not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
                    result.putParcelable("widget_model", this.widgetModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
                    result.putSerializable("widget_model", this.widgetModel as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        WidgetModel::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    companion object {
        fun actionWidgetsSettingsFragmentToWidgetSettingFragment(widgetModel: WidgetModel): NavDirections =
            ActionWidgetsSettingsFragmentToWidgetSettingFragment(widgetModel)

        fun actionGlobalSettingsFragment(): NavDirections =
            NavMainDirections.actionGlobalSettingsFragment()

        fun actionGlobalLoginFragment(): NavDirections =
            NavMainDirections.actionGlobalLoginFragment()

        fun actionGlobalChatFragment(): NavDirections = NavMainDirections.actionGlobalChatFragment()

        fun actionGlobalMapLayerFragment(layer: Int): NavDirections =
            NavMainDirections.actionGlobalMapLayerFragment(layer)

        /**
         * With no argument the image URI passed on is null.
         */
        fun actionGlobalSendImageFragment(imageURI: Uri? = null): NavDirections =
            NavMainDirections.actionGlobalSendImageFragment(imageURI)
    }
}
