/*
 * Holds one selectable status entry, and Parcelize makes it Parcelable for Bundles.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class StatusModel(
  val name: String,
  var id: Int,
  var isChecked: Boolean = false,
) : Parcelable
