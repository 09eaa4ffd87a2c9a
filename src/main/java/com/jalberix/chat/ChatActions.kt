/*
 * Declares the callbacks a chat host implements for sending text with attachments, loading
 * history, marking messages read, acting on messages selected in action mode, clicks on messages,
 * their errors and their attachments, and choosing an attachment type.
 */
package com.jalberix.chat

import android.view.ActionMode
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage

interface ChatActions {

    fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long)

    /**
     * Asks for messages older than firstMessage, the oldest one currently shown (null when none
     * is shown).
     */
    fun onLoadHistory(firstMessage: ChatMessage<*>?)

    fun onMarkAsRead(messages: List<ChatMessage<*>>)

    fun onDeleteMessagesClick(selectedMessages: List<ChatMessage<*>>)

    fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>)

    fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>)

    /**
     * The host starts the action mode from the given callback and returns it.
     */
    fun onStartActionMode(callback: ActionMode.Callback): ActionMode

    fun onErrorMessageClick(message: ChatMessage<*>, position: Int)

    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?)

    fun onMessageClick(message: ChatMessage<*>, position: Int)

    fun onLongMessageClick(message: ChatMessage<*>, position: Int)

    fun onAttachmentTypeSelected(type: AttachmentType)
}
