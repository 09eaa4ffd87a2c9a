/*
 * Carries the one required widget_model argument of the status dialog, and converts it to and from
 * a Bundle or a SavedStateHandle under the key "widget_model". When writing, it checks at runtime
 * whether WidgetModel implements Parcelable, then Serializable, and stores the value that way.
 * When reading, it accepts either form and casts the value back. Both directions must use the same
 * key, and reading throws when the key is absent or holds null.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class StatusFragmentDialogArgs(
  val widgetModel: WidgetModel
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tested first, so a type that implements both interfaces is stored as
    // Parcelable.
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

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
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
    fun fromBundle(bundle: Bundle): StatusFragmentDialogArgs {
      // The class loader is set before reading so that the stored WidgetModel can be rebuilt with
      // this app's classes.
      bundle.setClassLoader(StatusFragmentDialogArgs::class.java.classLoader)
      val __widgetModel : WidgetModel?
      if (bundle.containsKey("widget_model")) {
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
            Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
          // Bundle.get returns the raw stored object, and the nullable cast lets a stored null
          // reach the check below instead of failing here.
          __widgetModel = bundle.get("widget_model") as WidgetModel?
        } else {
          throw UnsupportedOperationException(WidgetModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null is rejected just like a missing key, because
        // widgetModel is non-null.
        if (__widgetModel == null) {
          throw IllegalArgumentException("Argument \"widget_model\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"widget_model\" is missing and does not have an android:defaultValue")
      }
      return StatusFragmentDialogArgs(__widgetModel)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): StatusFragmentDialogArgs {
      val __widgetModel : WidgetModel?
      if (savedStateHandle.contains("widget_model")) {
        if (Parcelable::class.java.isAssignableFrom(WidgetModel::class.java) ||
            Serializable::class.java.isAssignableFrom(WidgetModel::class.java)) {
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
      return StatusFragmentDialogArgs(__widgetModel)
    }
  }
}
