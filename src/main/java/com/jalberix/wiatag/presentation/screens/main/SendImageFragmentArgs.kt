/*
 * Carries the optional image Uri for SendImageFragment and moves it to and from a Bundle or
 * SavedStateHandle under the key "imageURI". The to methods write the value, and the companion
 * from methods read it back. A missing key reads as null, as does a stored null. Uri implements
 * Parcelable, so every write takes the Parcelable branch.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

data class SendImageFragmentArgs(
  val imageURI: Uri? = null
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      // A null imageURI is still written, so the key exists and fromBundle reads it back as null.
      result.putParcelable("imageURI", this.imageURI as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.putSerializable("imageURI", this.imageURI as Serializable?)
    }
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("imageURI", this.imageURI as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
      result.set("imageURI", this.imageURI as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SendImageFragmentArgs {
      // The class loader is set before get so that the Parcelable Uri can be unmarshalled from the
      // bundle.
      bundle.setClassLoader(SendImageFragmentArgs::class.java.classLoader)
      val __imageURI : Uri?
      if (bundle.containsKey("imageURI")) {
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
            Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          // bundle.get returns whatever object the key holds, so a value of another type makes
          // this cast throw ClassCastException.
          __imageURI = bundle.get("imageURI") as Uri?
        } else {
          throw UnsupportedOperationException(Uri::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        // An absent key means no image, matching the constructor default.
        __imageURI = null
      }
      return SendImageFragmentArgs(__imageURI)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SendImageFragmentArgs {
      val __imageURI : Uri?
      if (savedStateHandle.contains("imageURI")) {
        if (Parcelable::class.java.isAssignableFrom(Uri::class.java) ||
            Serializable::class.java.isAssignableFrom(Uri::class.java)) {
          __imageURI = savedStateHandle.get<Uri?>("imageURI")
        } else {
          throw UnsupportedOperationException(Uri::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __imageURI = null
      }
      return SendImageFragmentArgs(__imageURI)
    }
  }
}
