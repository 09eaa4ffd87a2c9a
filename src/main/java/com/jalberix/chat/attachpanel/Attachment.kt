/*
 * Pairs a type with a value. toString shows the value only for QR, NFC and LOCATION, for example
 * "QR: abc".
 */
package com.jalberix.chat.attachpanel

data class Attachment(val value: String, val type: AttachmentType) {

    override fun toString(): String {
        return when (type) {
            AttachmentType.QR, AttachmentType.NFC, AttachmentType.LOCATION -> "${type.name}: $value"
            else -> type.name
        }
    }
}
