/*
 * Mutable chat message whose equality and hash depend only on its id, so changing its text, time,
 * state or attachment keeps it the same message.
 */
package com.jalberix.chat.base

import com.jalberix.chat.attachpanel.Attachment
import java.text.DateFormat

open class ChatMessage<T>(open var id: T,
                              var text: String,
                              var time: Long,
                              val type: MessageType,
                              var state: MessageState = MessageState.NORMAL,
                              var attachment: Attachment? = null) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatMessage<*>) return false

        return id == other.id
    }

    override fun hashCode(): Int {
        return id!!.hashCode()
    }

    override fun toString(): String {
        val dateTimeInstance = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM)
        // Prints the short-date, medium-time stamp, then the attachment's own string when one is
        // set, otherwise the text.
        return "[${dateTimeInstance.format(time)}] ${attachment?.toString() ?: text}"
    }
}
