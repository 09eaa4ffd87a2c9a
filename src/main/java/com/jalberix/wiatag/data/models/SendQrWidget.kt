/*
 * Nullable QR widget settings; every flag, including autosend, defaults to true when omitted.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class SendQrWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var autosend: Boolean? = true
)
