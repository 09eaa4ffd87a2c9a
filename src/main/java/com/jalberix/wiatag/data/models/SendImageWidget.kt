/*
 * Nullable image widget settings; each flag defaults to true and imageQuality defaults to 1 when
 * omitted.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class SendImageWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var imageQuality: Int? = 1
)
