/*
 * Looks up each AttachmentType's drawable resource in a fixed map covering all seven enum values.
 */
package com.jalberix.chat.attachpanel

import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.AttachmentType.*

class DefaultIconConverter : BaseIconConverter {

    private val icons = hashMapOf(
        CAMERA to R.drawable.ic_camera,
        IMAGE to R.drawable.ic_gallery,
        FILE to R.drawable.ic_file,
        QR to R.drawable.ic_qr,
        NFC to R.drawable.ic_chat_nfc,
        SOS to R.drawable.ic_chat_sos,
        LOCATION to R.drawable.ic_chat_location
    )

    // Returns null for an unmapped type, which AttachViewHolder.bind rejects with
    // NullPointerException.
    override fun convert(input: AttachmentType): Int? {
        return icons[input]
    }
}
