/*
 * Enumerates the kinds of stored message, each tied to a fixed integer code.
 */
package com.jalberix.wiatag.data.db

/**
 * The value is what the type column of the messages table stores; keep the numbers stable.
 */
enum class MessageType(val value: Int) {
    LOCATION_MESSAGE(0),
    SOS_MESSAGE(1),
    TEXT_MESSAGE(2),
    IMAGE_MESSAGE(3),
    QR_MESSAGE(4),
    NFC_MESSAGE(5)
}
