/*
 * Attachment kinds; the default converters map each one to resources.
 */
package com.jalberix.chat.attachpanel

enum class AttachmentType {
    CAMERA,
    IMAGE,
    FILE,
    QR,
    NFC,
    SOS,
    LOCATION
}
