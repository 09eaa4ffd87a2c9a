/*
 * Pairs each chat row's payload with an Int view type: a Long day value for date rows and a
 * ChatMessage for bubbles. The factory methods attach the matching type, and createMessageItem
 * treats any message that is not OUTGOING as incoming.
 */
package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType
import com.jalberix.chat.base.RecyclerItem

class ChatItem<T>(item: T, type: Int) : RecyclerItem<T>(item, type) {

    companion object {

        /**
         * These values are both the adapter's view types and the tags ChatItemHelper uses to tell
         * dates from messages.
         */
        const val TYPE_OUTGOING = 0

        const val TYPE_INCOMING = 1

        const val TYPE_DATE = 2

        fun createDate(dateInMills: Long): ChatItem<Long> {
            return ChatItem(dateInMills, TYPE_DATE)
        }


        fun createIncoming(message: ChatMessage<*>): ChatItem<ChatMessage<*>> {
            return ChatItem(message, TYPE_INCOMING)
        }

        fun createOutgoing(message: ChatMessage<*>): ChatItem<ChatMessage<*>> {
            return ChatItem(message, TYPE_OUTGOING)

        }

        /**
         * Provides ChatItem bases on message type
         */
        fun createMessageItem(msg: ChatMessage<*>): ChatItem<ChatMessage<*>> =
                ChatItem(msg, if (msg.type == MessageType.OUTGOING) TYPE_OUTGOING else TYPE_INCOMING)

    }

}
