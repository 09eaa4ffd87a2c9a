/*
 * Nullable location widget settings; all three flags default to true when omitted.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class SendLocationWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
)
