/*
 * Runs the chat screen: it inflates the layout, gives the chat view to a ChatManager with five
 * attach-panel entries, and forwards resume, pause, destroy and back presses to that manager.
 * Messages come from a ChatViewModel shared at activity scope. Each list of stored entities it
 * emits is mapped to ChatMessage objects, cleared of entries with neither text nor attachment,
 * pushed into the manager and scrolled to the bottom. As the ChatActions listener, the fragment
 * turns user actions into view-model calls: sending text, deleting by time, starting attachment
 * actions, copying to the clipboard and opening locations in a map app. chatManager is assigned in
 * onCreateView, which must run before any lifecycle override or callback uses it.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.chat.ChatActions
import com.jalberix.chat.ChatManager
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.databinding.FragmentChatBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel
import com.jalberix.wiatag.utils.getColorFromResource
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern

@AndroidEntryPoint
class ChatFragment : Hilt_ChatFragment(), ChatActions, IOnBackPressed {

    private lateinit var chatManager: ChatManager
    /**
     * Holds the full mapped list from the latest emission, before blank messages are removed; only
     * the filtered copy reaches chatManager.
     */
    var chatList: List<ChatMessage<*>> = ArrayList()
    lateinit var binding: FragmentChatBinding
    private lateinit var chatViewModel: ChatViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Setting the status bar colour needs API 21 or later, so older devices keep their
        // default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                requireActivity().getColorFromResource(R.color.background_secondary)
        }
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_chat,
            container, false
        )
        setListeners(binding)
        val chatView = binding.chatView
        // Passes this fragment as the ChatActions listener, so the overrides below receive the
        // manager's events.
        chatManager =
            ChatManager(chatView, this, requireActivity(), true)
        chatManager.setAttachPanelItems(
            AttachmentType.CAMERA,
            AttachmentType.IMAGE,
            AttachmentType.QR,
            AttachmentType.SOS,
            AttachmentType.LOCATION
        )
        chatManager.onCreate()
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        // Scoped to the activity, so the same view-model instance and its message stream outlive
        // this fragment's view and are shared with other fragments of that activity.
        chatViewModel = ViewModelProvider(requireActivity())[ChatViewModel::class.java]
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // each emission rebuilds the whole list rather than appending to it.
        chatViewModel.getAllMessages().observe(viewLifecycleOwner) {
            chatList = it.map { entity ->
                val entityTime = entity.time
                val entityAttachmentType = entity.attachmentType
                // Entities must carry a non-null time, because it is force-unwrapped here.
                val entityMessageTime = entity.time!!
                val entityDirection = entity.direction
                // Only direction 0 counts as outgoing; null or any other value, for example 1, is
                // shown as incoming.
                val entityMessageType = if (entityDirection == null || entityDirection != 0) {
                    MessageType.INCOMING
                } else {
                    MessageType.OUTGOING
                }
                val entityNullableMessageText = if (entityAttachmentType != null) {
                    // For location, QR and NFC attachments the text becomes an empty string, so
                    // only the attachment is shown; other attachment types keep their stored text.
                    val isAttachment = entityAttachmentType == ChatAttachmentType.LOCATION.value ||
                            entityAttachmentType == ChatAttachmentType.QR.value ||
                            entityAttachmentType == ChatAttachmentType.NFC.value
                    if (isAttachment) {
                        ""
                    } else {
                        entity.text ?: ""
                    }
                } else {
                    entity.text ?: ""
                }
                val entityState = entity.state
                // States 0, 1 and 2 map to NORMAL, SENDING and FAILED; null or any other number
                // becomes UNREAD.
                val messageState = when (entityState) {
                    0 -> {
                        MessageState.NORMAL
                    }
                    1 -> {
                        MessageState.SENDING
                    }
                    2 -> {
                        MessageState.FAILED
                    }
                    else -> {
                        MessageState.UNREAD
                    }
                }
                val messageAttachment = if (entityAttachmentType != null) {
                    val attachmentValue = entity.attachment ?: ""
                    // Converts by enum name, so every ChatAttachmentType constant used here needs
                    // a same-named AttachmentType constant, or valueOf throws
                    // IllegalArgumentException.
                    val attachmentType =
                        AttachmentType.valueOf(ChatAttachmentType.fromInt(entityAttachmentType).name)
                    Attachment(attachmentValue, attachmentType)
                } else {
                    null
                }
                ChatMessage(
                    entityTime, entityNullableMessageText, entityMessageTime,
                    entityMessageType, messageState, messageAttachment
                )
            }.toMutableList()
            // Keeps messages whose text has a non-whitespace character or that carry an
            // attachment; a location message whose text was emptied above still passes because its
            // attachment is set.
            val chatList = chatList
                .filter { chatMessage ->
                    val textIsNotBlank = if (chatMessage.text?.isNotBlank() == true) {
                        true
                    } else {
                        chatMessage.attachment != null
                    }
                    textIsNotBlank
                }.toMutableList()
            chatManager.updateMessages(chatList)
            // Scrolls after the update so the newest message is visible once the list is replaced.
            chatManager.scrollToBottom()
        }
        return binding.root
    }

    override fun startSosTimer(func: (success: Boolean) -> Unit) {
        func(false)
    }

    private fun setListeners(binding: FragmentChatBinding) {}

    override fun onResume() {
        super.onResume()
        chatManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        chatManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatManager.onDestroy()
    }

    override fun onLoadHistory(firstMessage: ChatMessage<*>?) {
        // Only clears the refresh indicator; no older messages are requested here.
        chatManager.setHistoryRefreshing(false)
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onLongMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onErrorMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onSendButtonClick(text: String, attachments: List<Attachment>, clickTime: Long) {
        // Whitespace-only input is dropped, and the attachments passed to this callback are not
        // sent; only the text reaches the view model.
        if (text.isNotEmpty() && text.isNotBlank()) {
            analytics.postEvent("action", "action", "send text chat")
            chatViewModel.sendText(text)
        }
    }

    override fun onMarkAsRead(messages: List<ChatMessage<*>>) {
    }

    override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?) {
        // Only location attachments react to a tap; other types are ignored.
        if (message.attachment?.type == AttachmentType.LOCATION) shootGeoIntent(message)
    }

    private fun shootGeoIntent(message: ChatMessage<*>) {
        message.attachment?.value?.let {
            // Accepts "lat;lon" with optional signs, latitude up to 90, longitude up to 180 and
            // optional spaces after the semicolon, e.g. "54.7; -25.3".
            val pattern =
                Pattern.compile("^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?);\\s*[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)\$")
            if (pattern.matcher(it).matches()) {
                // Strips all whitespace and splits on the semicolon, so "54.7; -25.3" yields
                // geo:54.7,-25.3?q=54.7,-25.3, whose query asks the map app to mark that point;
                // values that do not match are ignored.
                val geoCoords = it.replace("\\s".toRegex(), "").split(";")
                val map = Uri.parse("geo:${geoCoords[0]},${geoCoords[1]}?q=${geoCoords[0]},${geoCoords[1]}")
                startActivity(Intent(Intent.ACTION_VIEW, map))
            }
        }
    }

    override fun navigateToQr() {
        findNavController().navigate(
            ChatFragmentDirections.actionChatFragmentToQrFragment()
        )
    }

    override fun onAttachmentTypeSelected(type: AttachmentType) {
        // Each handled type logs an analytics event, marks the matching action as in progress on
        // actionsViewModel and scrolls to the end of the list; CAMERA uses setTakePhotoActionState
        // instead of a WidgetModel.
        when (type) {
            AttachmentType.QR -> {
                analytics.postEvent("action", "action", "qrcode chat")
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_QR),
                    Result.success(true)
                )
                chatManager.scrollToBottom()
            }
            AttachmentType.IMAGE -> {
                analytics.postEvent("action", "action", "image chat")
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE),
                    Result.success(true)
                )
                chatManager.scrollToBottom()
            }
            AttachmentType.CAMERA -> {
                analytics.postEvent("action", "action", "photo chat")
                actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                chatManager.scrollToBottom()
            }
            AttachmentType.SOS -> {
                analytics.postEvent("action", "action", "sos chat")
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_SOS),
                    Result.success(true)
                )
                chatManager.scrollToBottom()
            }
            AttachmentType.LOCATION -> {
                analytics.postEvent("action", "action", "location chat")
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_POSITION),
                    Result.success(true)
                )
                chatManager.scrollToBottom()
            }
            else -> {} // no-op
        }
    }

    override fun onStartActionMode(callback: ActionMode.Callback): ActionMode {
        // Floating action mode exists only from API 23, so older devices get the default action
        // mode.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.topAppBar.startActionMode(
                callback,
                ActionMode.TYPE_FLOATING
            )
        } else {
            binding.topAppBar.startActionMode(callback)
        }
    }

    override fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>) {}

    override fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>) {
        var string = ""
        // Each selected message is written through its toString() and ended with a newline.
        selectedMessages.forEach {
            string += "$it\n"
        }
        val clipboard = requireContext()
            .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("messages", string)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(activity, R.string.copied, Toast.LENGTH_SHORT)
            .show()
    }

    override fun onDeleteMessagesClick(selectedMessages: List<ChatMessage<*>>) {
        // Size and first message are read before anything is removed, so the comparison below uses
        // the original count.
        val listSize = chatManager.adapter.itemsHelper.chatMessagesSize()
        val firstMessage = chatManager.adapter.itemsHelper.firstMessage

        selectedMessages.forEach {
            // Stored messages are deleted by their time value, then removed from the displayed
            // list.
            chatViewModel.deleteLocationEntityByTime(it.time)
            chatManager.removeChatMessage(it)
        }

        // When every message was selected the list is now empty, and onLoadHistory is called with
        // the former first message, which here only clears the refresh indicator.
        if (listSize == selectedMessages.size) {
            onLoadHistory(firstMessage)
        }
        // Forces a full redraw after the individual removals.
        chatManager.adapter.notifyDataSetChanged()
    }

    override fun onBackPressed(): Boolean {
        // Returns the manager's answer, so the host learns whether the press was handled.
        return chatManager.onBackPressed()
    }
}
