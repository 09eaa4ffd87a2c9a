/*
 * Runs a chat screen: it wires the message list, the input field, the send and attach buttons, the
 * attachments panel and the unread-messages badge, and sends user events to ChatActions. Message
 * lists come in through setMessages and addHistoryMessages, which turn them into date-grouped rows
 * with toChatItems. Adapter callbacks arrive through OnMessageActionsListener and are either
 * handled here (link opening, multi-select) or forwarded. Keyboard-height callbacks size the
 * attachments panel to the keyboard's height and decide whether it stays open. The host must
 * forward onResume, onPause, onDestroy and onBackPressed, because the observer registration and
 * the soft-input mode change with them.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.keyboard.KeyboardHeightObserver
import com.jalberix.chat.keyboard.KeyboardHeightProvider
import com.jalberix.chat.keyboard.Lifecycle
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.views.AttachmentsPanelView
import com.jalberix.chat.views.HideKeyboardEditText
import java.util.Calendar
import java.util.TimeZone

/**
 * isActionModeEnabled decides whether a long click starts multi-select or is only forwarded, and
 * timeZone sets where day boundaries fall for date rows.
 */
class ChatManager(private val chatView: View,
                  private val chatActions: ChatActions,
                  private val activity: Activity,
                  private val isActionModeEnabled: Boolean = false,
                  private val timeZone: TimeZone = TimeZone.getDefault()) : OnMessageActionsListener, Lifecycle, KeyboardHeightObserver {
    /**
     * Non-null only between onStartActionMode and onDestroyActionMode; onActionModeMessageClick
     * dereferences it with !!, so it must only be called while action mode is active.
     */
    private var actionMode: ActionMode? = null

    private val refreshLayout = chatView.findViewById<View>(R.id.refreshLayout) as SwipeRefreshLayout
    private val messagesRecyclerView = chatView.findViewById<View>(R.id.messagesRecyclerView) as RecyclerView
    private val attachmentsPanelView = chatView.findViewById<View>(R.id.attachmentsPanelView) as AttachmentsPanelView
    private val inputEditText = chatView.findViewById<View>(R.id.inputEditText) as HideKeyboardEditText
    private val attachButton = chatView.findViewById<View>(R.id.attachButton) as ImageButton
    private val sendButton = chatView.findViewById<View>(R.id.sendButton) as ImageButton
    private val unreadMessagesContainer = chatView.findViewById<View>(R.id.unreadMessagesContainer) as View

    private var isKeyboardVisible = false
    /**
     * Three states: null until either path sets it, true once the edit text reports the keyboard
     * was hidden by the user, false when the attach button hid the keyboard so the panel should
     * stay in its place.
     */
    private var needHideAttachPanel: Boolean? = null

    /**
     * Attached to the list only while the unread badge is shown, see showUnreadMessages.
     */
    @Suppress("LeakingThis")
    private val downScrollListener = DownScrollListener()

    val adapter = BaseChatAdapter()
    private val keyboardProvider = KeyboardHeightProvider(activity)
    /**
     * Starts from the provider's stored height and is refreshed each time the keyboard is reported
     * visible.
     */
    private var panelHeight = keyboardProvider.keyboardHeight

    init {
        // Deferred through the view's message queue, so the provider starts after construction
        // finishes rather than inside it.
        chatView.post({ keyboardProvider.start() })
        initMessageRecyclerView()
        initAttachmentsPanelView()
        inputEditText.addTextChangedListener(InputTextWatcher())
        inputEditText.setOnHideKeyboardListener { needHideAttachPanel = true }

        adapter.messageActionsListener = this


        // The first loaded message is passed so the caller can fetch older ones; the caller ends
        // the spinner with setHistoryRefreshing(false).
        refreshLayout.setOnRefreshListener { chatActions.onLoadHistory(adapter.itemsHelper.firstMessage) }

        sendButton.setOnClickListener {
            // The text is trimmed and sent with an empty attachment list and the current time in
            // milliseconds; the field is then cleared.
            chatActions.onSendButtonClick(inputEditText.text.toString().trim(), ArrayList(), System.currentTimeMillis())
            inputEditText.setText("")
        }

        attachButton.setOnClickListener {
            val isAttachPanelOpened = isVisible(attachmentsPanelView)
            val isKeyboardOpened = isKeyboardVisible

            // Keyboard open: hide it but keep the panel, which already sits in the keyboard's
            // space. Panel open alone: bring the keyboard back. Neither: open the panel and switch
            // the icon to the keyboard.
            if (isKeyboardOpened || isAttachPanelOpened) {
                if (isKeyboardOpened) {
                    needHideAttachPanel = false
                    activity.hideSoftKeyboard()
                }
                else {
                    inputEditText.showSoftKeyboard()
                }
            } else {
                attachButton.setImageResource(R.drawable.ic_keyboard)
                setVisibility(true, attachmentsPanelView)
            }
        }

        unreadMessagesContainer.setOnClickListener{
            scrollToBottom()
            setVisibility(false, it)
        }

        activity.registerForContextMenu(messagesRecyclerView)
    }

    private fun initMessageRecyclerView() {
        val layoutManager = LinearLayoutManager(chatView.context)
        // Stacking from the end keeps a short conversation anchored at the bottom, next to the
        // input.
        layoutManager.stackFromEnd = true

        val decorator = HeaderItemDecoration(messagesRecyclerView, adapter)

        with(messagesRecyclerView) {
            this.layoutManager = layoutManager
            adapter = this@ChatManager.adapter
            addItemDecoration(decorator)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            itemAnimator = null
        }

        // The adapter keeps both references for its own scrolling and position lookups.
        adapter.layoutManager = layoutManager
        adapter.recycler = messagesRecyclerView
    }

    private fun initAttachmentsPanelView() {
        // Sizes the panel 200 ms later, once the window has a visible frame to measure, using the
        // height known at construction.
        Handler().postDelayed({ changeRecyclerHeight(panelHeight) }, 200)
    }

    override fun onDestroy() {
        keyboardProvider.close()
        AsyncParseExecutor.getInstance(chatView.context.applicationContext).clearListeners()
    }

    override fun onCreate() {

    }

    override fun onResume()  {
        // With adjust-nothing the window is not resized by the keyboard, so the attachments panel
        // can take the keyboard's place under it.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        keyboardProvider.setKeyboardHeightObserver(this)
    }

    override fun onPause() {
        keyboardProvider.setKeyboardHeightObserver(null)
        // The observer is removed first so no height callbacks arrive while paused; resize mode is
        // restored for other screens.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
    }

    fun scrollToBottom() {
        // Index of the last row; with no rows this is -1.
        messagesRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    fun showUnreadMessages(show: Boolean) {
        setVisibility(show, unreadMessagesContainer)
        if (show) {
            messagesRecyclerView.addOnScrollListener(downScrollListener)
        } else {
            messagesRecyclerView.removeOnScrollListener(downScrollListener)
        }
    }

    /**
     * True when the bottom row is on screen, which DownScrollListener uses to clear the unread
     * badge.
     */
    fun isLastMessageVisible(): Boolean {
        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        return layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
    }

    override fun onBackPressed(): Boolean {
        // The panel is closed first, and only when the keyboard is not covering it; then an open
        // action mode is finished; false lets the host handle back.
        if (isVisible(attachmentsPanelView) && !isKeyboardVisible) {
            setVisibility(false, attachmentsPanelView)
            attachButton.setImageResource(R.drawable.ic_add)
            return true
        }
        actionMode?.let {
            it.finish()
            return true
        }
        return false
    }

    fun forceHideInput(activity: Activity) {
        activity.hideSoftKeyboard()
        isKeyboardVisible = false
        setVisibility(false, attachmentsPanelView)
        attachButton.setImageResource(R.drawable.ic_add)
    }

    /**
     * After 100 ms the latest isKeyboardVisible is read, not the argument. Shown: the panel is
     * resized to the keyboard and made visible beneath it. Hidden: false keeps the panel with a
     * keyboard icon, true hides it, null leaves it as is with the add icon.
     */
    override fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int) {
        isKeyboardVisible = isVisible
        Handler().postDelayed({
            if (isKeyboardVisible) {
                panelHeight = keyboardProvider.keyboardHeight
                changeRecyclerHeight(panelHeight)
                attachButton.setImageResource(R.drawable.ic_add)
                setVisibility(true, attachmentsPanelView)
            } else {
                attachButton.setImageResource(if (needHideAttachPanel == false) R.drawable.ic_keyboard else R.drawable.ic_add)
                if (needHideAttachPanel == true) {
                    setVisibility(false, attachmentsPanelView)
                }
            }
        }, 100)
    }

    // Sizes the attach panel to the given height, corrected by the part of the screen outside the visible frame.
    private fun changeRecyclerHeight(height: Int) {
        val panelParams = attachmentsPanelView.layoutParams

        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)

        val visibleRect = Rect()
        chatView.getWindowVisibleDisplayFrame(visibleRect)

        // For height 800, visible bottom 1900 and screen height 2000, the panel gets 800 + (1900 -
        // 2000) = 700.
        panelParams.height = height + (visibleRect.bottom - screenSize.y)
        attachmentsPanelView.layoutParams = panelParams
    }

    override fun onActionModeMessageClick(message: ChatMessage<*>, position: Int) {
        // Tapping the only selected message again deselects it and ends action mode; other
        // messages are toggled unless still sending, then the title count and resend visibility
        // are refreshed.
        if (adapter.selectedMessages.size == 1 && adapter.selectedMessages.contains(message)) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.finish()
        } else if (message.state != MessageState.SENDING) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.title = chatView.resources.getString(R.string.action_title, adapter.selectedMessages.size)
            actionMode!!.menu.findItem(R.id.resendItem).isVisible = adapter.isRepeatActionButtonVisible()
        }
    }

    override fun onMessageLongClick(message: ChatMessage<*>, position: Int) {
        if (!isActionModeEnabled || message.state == MessageState.SENDING) {
            chatActions.onLongMessageClick(message, position)
        } else {
            // The mode comes from the caller, the adapter switches to selection, and the pressed
            // message becomes the first selected.
            actionMode = chatActions.onStartActionMode(ActionModeCallback())
            adapter.setActionMode(true)
            onActionModeMessageClick(message, position)
        }

    }

    override fun onLickPreviewClick(link: Link, position: Int) {
        try {
            val url = if (link.text.startsWith("http")) link.text else "http://" + link.text

            val openUrlIntent = Intent(Intent.ACTION_VIEW)
            openUrlIntent.data = Uri.parse(url)
            chatView.context.startActivity(openUrlIntent)
        } catch (ignore: Exception) {
        }
    }

    override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment?) {
        chatActions.onMessageAttachmentClick(message, attachment)
    }

    override fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int) {
        chatActions.onErrorMessageClick(message, position)
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
        chatActions.onMessageClick(message, position)
    }

    fun setAttachPanelItems(vararg items: AttachmentType) {
        attachmentsPanelView.setAttachments(*items) { attachmentType ->
            onBackPressed()
            chatActions.onAttachmentTypeSelected(attachmentType)
        }
    }

    fun setMessages(list: List<ChatMessage<*>>) {
        // Replaces all rows, date rows included.
        adapter.setItems(toChatItems(list))
    }

    fun updateMessages(list: List<ChatMessage<*>>) {
        // Changes go to the items helper directly, then the whole list is redrawn.
        adapter.itemsHelper.updateItems(list)
        adapter.notifyDataSetChanged()
    }

    fun removeChatMessage(msg : ChatMessage<*>) {
        adapter.itemsHelper.removeChatMessage(msg)
    }

    fun addHistoryMessages(list: List<ChatMessage<*>>) {
        val items = toChatItems(list)
        // Older messages are prepended as their own date-grouped rows.
        adapter.addItemsToBeginning(items)

        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        // Position items.size is the row that was first before the insert, so with 12 new rows it
        // scrolls to row 12, keeping that row 44 dp from the top.
        layoutManager.scrollToPositionWithOffset(items.size, dpToPx(44f))
    }

    fun setHistoryRefreshing(isRefreshing: Boolean) {
        refreshLayout.isRefreshing = isRefreshing
    }

    /**
     * Rows for the messages in time order, each day's messages after a date item holding the
     * start of that day in timeZone.
     */
    private fun toChatItems(list: List<ChatMessage<*>>): MutableList<ChatItem<*>> {
        // Messages are sorted by time, and a date row is added whenever the start of day changes,
        // so messages at 23:50 and 00:10 the next day get two date rows.
        val cal = Calendar.getInstance(timeZone)
        val items = mutableListOf<ChatItem<*>>()
        var lastDay: Long? = null
        list.sortedBy { it.time }.forEach { message ->
            val day = getStartOfDay(cal, message.time)
            if (day != lastDay) {
                items.add(ChatItem.createDate(day))
                lastDay = day
            }
            items.add(ChatItem.createMessageItem(message))
        }
        return items
    }

    inner class DownScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (isLastMessageVisible()) {
                showUnreadMessages(false)
            }
        }
    }

    private inner class InputTextWatcher : TextWatcher {
        /**
         * Tracks the current tint so the color filter is set only when the text goes from empty to
         * non-empty or back.
         */
        var isActive = false
        override fun afterTextChanged(s: Editable?) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (!isActive && s != null && s.isNotEmpty()) {
                val color = ContextCompat.getColor(sendButton.context, R.color.chat_active_input_icon)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = true
            } else if (isActive && (s == null || s.isEmpty())) {
                val color = ContextCompat.getColor(sendButton.context, R.color.chat_input_icon)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = false
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

    }

    private inner class ActionModeCallback : ActionMode.Callback {
        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val selectedMessages = adapter.selectedMessages
            if (selectedMessages.size > 1) {
                // Sorted in place by time, so the callbacks get the selection oldest first.
                selectedMessages.sortBy { it.time }
            }
            when (item.itemId) {
                R.id.resendItem -> chatActions.onRepeatMessagesClick(selectedMessages)
                R.id.copyItem -> chatActions.onCopyMessagesClick(selectedMessages)
                R.id.deleteItem -> chatActions.onDeleteMessagesClick(selectedMessages)
            }
            // Any menu item ends the mode, which runs onDestroyActionMode and clears the selection
            // state.
            mode.finish()
            return true
        }

        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.action_mode, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // Leaves selection mode in the adapter and drops the reference, so later back presses
            // no longer see an action mode.
            adapter.setActionMode(false)
            actionMode = null
        }
    }
}
