/*
 * Nullable SOS widget settings; the three flags default to true, and emergencyNumber may also be
 * null.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class SosWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var emergencyNumber: String? = ""
)
