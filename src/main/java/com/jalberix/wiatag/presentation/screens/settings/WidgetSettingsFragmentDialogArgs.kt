/*
 * Converts the single required WidgetModel argument of the widget settings dialog to and from a
 * Bundle or a SavedStateHandle. The writers store it under the key "widget_model", and the readers
 * look for that same key, so both sides must agree on it. Every path checks at runtime whether
 * WidgetModel is Parcelable or Serializable and uses the matching call; if it is neither, it
 * throws UnsupportedOperationException. Reading throws IllegalArgumentException when the key is
 * absent or holds null, so a built instance always carries a non-null model.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.io.Serializable

data class WidgetSettingsFragmentDialogArgs(
    val widgetModel: WidgetModel
) : NavArgs {
    /**
     * The suppression covers the casts below, which only run after the matching isAssignableFrom
     * check has passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored with
        // putParcelable.
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
            result.putParcelable("widget_model", this.widgetModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
            result.putSerializable("widget_model", this.widgetModel as Serializable)
        } else {
            throw UnsupportedOperationException(WidgetModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        // This mirrors toBundle's order and key, so fromSavedStateHandle reads back what is
        // written here.
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java)) {
            result.set("widget_model", this.widgetModel as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
            result.set("widget_model", this.widgetModel as Serializable)
        } else {
            throw UnsupportedOperationException(WidgetModel::class.java.name +
                    " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WidgetSettingsFragmentDialogArgs {
            // The class loader is set before any read, so the bundle can rebuild WidgetModel from
            // this class's loader.
            bundle.classLoader = WidgetSettingsFragmentDialogArgs::class.java.classLoader
            val __widgetModel : WidgetModel?
            if (bundle.containsKey("widget_model")) {
                if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
                    // The value is cast without a type check, so a different type stored under the
                    // key fails here with ClassCastException.
                    __widgetModel = bundle.get("widget_model") as WidgetModel?
                } else {
                    throw UnsupportedOperationException(WidgetModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but mapped to null is rejected here; the else branch below
                // handles a key that is missing.
                if (__widgetModel == null) {
                    throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
            }
            return WidgetSettingsFragmentDialogArgs(__widgetModel)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                WidgetSettingsFragmentDialogArgs {
            val __widgetModel : WidgetModel?
            if (savedStateHandle.contains("widget_model")) {
                if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
                    Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
                    // The typed get does not verify the stored type at this point.
                    __widgetModel = savedStateHandle.get<WidgetModel?>("widget_model")
                } else {
                    throw UnsupportedOperationException(WidgetModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__widgetModel == null) {
                    throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
            }
            return WidgetSettingsFragmentDialogArgs(__widgetModel)
        }
    }
}
