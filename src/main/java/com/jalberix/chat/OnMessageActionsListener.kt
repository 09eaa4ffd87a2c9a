/*
 * Receives the clicks that the message list reports, each with the message or link concerned and,
 * for most, a position, so the screen decides what each click does.
 */
package com.jalberix.chat

import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.base.ChatMessage

/**
 * Clicks on the rows of the message list, reported by the view holders.
 */
interface OnMessageActionsListener {

    fun onMessageClick(message: ChatMessage<*>, position: Int)

    fun onMessageLongClick(message: ChatMessage<*>, position: Int)

    /**
     * A click on any message while action mode is on.
     */
    fun onActionModeMessageClick(message: ChatMessage<*>, position: Int)

    fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int)

    /**
     * attachment may be null.
     */
    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?)

    fun onLickPreviewClick(link: Link, position: Int)
}
