package com.jalberix.wiatag.data.db

/**
 * Values are stored in the state column and matched by number in ChatDao queries, so they must not
 * change.
 */
enum class ChatMessageState(val value: Int) {
    NORMAL(0), // normal message (automatically set default)
    SENDING(1), // sending to the server
    FAILED(2),  // failed sending
    UNREAD(3)   // unread by the user
}
