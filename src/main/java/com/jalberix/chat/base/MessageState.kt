/*
 * The delivery and read statuses a chat message can be in.
 */
package com.jalberix.chat.base

enum class MessageState {
    NORMAL,
    SENDING,
    FAILED,
    UNREAD
}
