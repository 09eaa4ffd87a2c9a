/*
 * Direction of a chat message: outgoing from this user or incoming.
 */
package com.jalberix.chat.base

enum class MessageType {
    OUTGOING,
    INCOMING
}
