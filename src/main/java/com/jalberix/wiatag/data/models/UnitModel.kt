/*
 * Parcelable unit record; id defaults to -1 and only uid must be given.
 */
package com.jalberix.wiatag.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnitModel(var id: Long = -1L, var uid: String, var psw: String = "", var name: String = "", var phone: String = "") : Parcelable
