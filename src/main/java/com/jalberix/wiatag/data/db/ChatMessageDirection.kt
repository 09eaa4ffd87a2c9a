/*
 * Codes stored in the direction column of chat messages; ChatDao counts unread messages only for
 * INCOMING (1).
 */
package com.jalberix.wiatag.data.db

enum class ChatMessageDirection(val value : Int) {
    OUTGOING(0),
    INCOMING(1)
}
