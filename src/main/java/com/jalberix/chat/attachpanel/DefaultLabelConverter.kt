/*
 * Looks up each AttachmentType's label as a string resource id in a fixed map covering all seven
 * enum values.
 */
package com.jalberix.chat.attachpanel

import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.AttachmentType.*

class DefaultLabelConverter : BaseLabelConverter {

    private val labels = hashMapOf(
            CAMERA to R.string.attachment_camera,
            IMAGE to R.string.attachment_image,
            FILE to R.string.attachment_file,
            QR to R.string.attachment_qr,
            NFC to R.string.attachment_nfc,
            SOS to R.string.attachment_sos,
            LOCATION to R.string.attachment_location

    )

    // The id goes to AttachmentItemView.setText(Int). A null result makes AttachViewHolder.bind
    // throw NullPointerException.
    override fun convert(input: AttachmentType): Int? {
        return labels[input]
    }
}
