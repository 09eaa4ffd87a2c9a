/*
 * Lists chat attachment kinds with the integer codes stored in the attachmenttype column.
 */
package com.jalberix.wiatag.data.db

enum class ChatAttachmentType(val value : Int) {
    CAMERA(0),
    IMAGE(1),
    FILE(2),
    QR(3),
    NFC(4),
    SOS(5),
    LOCATION(6);

    companion object {
        /**
         * first throws NoSuchElementException for a code outside 0..6.
         */
        fun fromInt(value: Int) = ChatAttachmentType.values().first { it.value == value }
    }
}
