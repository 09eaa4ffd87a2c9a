/*
 * Nullable photo widget settings; each flag defaults to true and photoQuality defaults to 1 when
 * omitted.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class SendPhotoWidget (
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var photoQuality: Int? = 1
        )
