/*
 * Shows a chat as a RecyclerView of date rows and incoming or outgoing message bubbles, keeping
 * the rows in a ChatItemHelper and refreshing the whole list after each change. Binding pushes
 * group position, the listener and the action-mode state into each message holder, and the adapter
 * also acts as the sticky-header source, pointing each row at the date item above it. Action-mode
 * selection is a set of messages plus a count of selected messages that are not FAILED, and both
 * are cleared when action mode ends.
 */
package com.jalberix.chat

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.viewholder.ActionModeState
import com.jalberix.chat.viewholder.DateHolder
import com.jalberix.chat.viewholder.IncomingMessageHolder
import com.jalberix.chat.viewholder.MessageViewHolder
import com.jalberix.chat.viewholder.OutgoingMessageHolder
import com.jalberix.chat.views.IncomingMessageView
import com.jalberix.chat.views.MessageView
import com.jalberix.chat.views.OutgoingMessageView

open class BaseChatAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ActionModeState, HeaderItemDecoration.StickyHeader {

    val itemsHelper = ChatItemHelper()

    /**
     * Holds the selected messages themselves rather than positions, so the selection does not
     * depend on rows shifting.
     */
    private val selectedMessagesInActionMode = hashSetOf<ChatMessage<*>>()

    lateinit var layoutManager: LinearLayoutManager
    lateinit var recycler: RecyclerView

    var messageActionsListener: OnMessageActionsListener? = null

    private var actionMode = false

    /**
     * Counts the selected messages whose state is not FAILED. Zero with a non-empty selection
     * means every selected message failed.
     */
    private var actionModeNormalMessagesCount = 0


    /**
     * The helper keeps this list object itself, so the caller's list and the adapter's rows are
     * the same object.
     */
    open fun setItems(list: MutableList<ChatItem<*>>) {
        itemsHelper.setItems(list)
        notifyDataSetChanged()
    }

    /**
     * Add single item to end of item list and refresh the list
     */
    open fun addItem(item: ChatItem<*>) {
        itemsHelper.addItem(item)
        notifyDataSetChanged()
    }

    /**
     * Add multiple messages to end of message list and refresh the list
     */
    open fun addItems(list: List<ChatItem<*>>) {
        itemsHelper.addItems(list)
        notifyDataSetChanged()
    }

    /**
     * Add multiple messages to beginning of message list and refresh the list
     */
    open fun addItemsToBeginning(list: List<ChatItem<*>>) {
        // An empty list changes nothing and skips the refresh.
        if(list.isNotEmpty()) {
            if (itemsHelper.size() > 0) {
                // The new page may end on the day the list currently starts with, so the current
                // leading date item is dropped to leave one header for that day. Item 0 must hold
                // a Long here. For example, current [date D, m5] plus page [date C, m1, date D,
                // m2] gives [date C, m1, date D, m2, m5]. A page with no date item yields null and
                // removes nothing.
                val nextItemFirstDate = getTimeFromLastDateChatItem(list)
                val currentItemFirstDate = itemsHelper.getItem(0).item as Long
                if (nextItemFirstDate == currentItemFirstDate) {
                    itemsHelper.removeItem(0)
                }
            }
            itemsHelper.addItems(0, list)
            notifyDataSetChanged()
        }
    }


    override fun getItemViewType(position: Int) = itemsHelper.getType(position)

    override fun getItemCount() = itemsHelper.size()

    fun getItem(position: Int) = itemsHelper.getItem(position)

    /**
     * Must be called after layoutManager is set, and the row at position must be laid out as a
     * MessageView, because the lookup result is cast without a null check.
     */
    fun toggleMessageInActionMode(position: Int) {
        val item = itemsHelper.getItem(position).item as ChatMessage<*>
        if (selectedMessagesInActionMode.contains(item)) {
            selectedMessagesInActionMode.remove(item)
            if(item.state != MessageState.FAILED) actionModeNormalMessagesCount--
        } else {
            selectedMessagesInActionMode.add(item)
            if(item.state != MessageState.FAILED) actionModeNormalMessagesCount++
        }
        val view = layoutManager.findViewByPosition(position) as MessageView
        view.check(selectedMessagesInActionMode.contains(item as ChatMessage<*>))
    }

    /**
     * True only when every selected message is FAILED. Two selected failed messages give count 0
     * and size 2, so the result is true. Selecting one more message that is not FAILED makes the
     * count 1, and the result becomes false.
     */
    fun isRepeatActionButtonVisible(): Boolean {
        return actionModeNormalMessagesCount == 0 && selectedMessagesInActionMode.isNotEmpty()
    }

    /**
     * Entering action mode only sets the flag, which onBound reads on the next bind. Leaving it
     * unchecks the live holders whose message was selected.
     */
    fun setActionMode(isActionMode: Boolean) {
        actionMode = isActionMode
        if(!isActionMode) {
            vh.filter { it.message in selectedMessagesInActionMode }.forEach {
                it.toggleActionMode(false)
            }
            selectedMessagesInActionMode.clear()
            actionModeNormalMessagesCount = 0
        }
    }

    /**
     * Records each MessageViewHolder this adapter creates, so setActionMode can reach live holders
     * without a rebind.
     */
    val vh: MutableList<MessageViewHolder> = arrayListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = createHolder(parent, viewType)
        if(holder is MessageViewHolder) {
            vh.add(holder)
        }
        return holder
    }

    /**
     * Each holder returned by createHolder must implement Bindable, or binding throws.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is Bindable<*>) {
            holder.bind(itemsHelper.getItem(position).item)
            onBound(holder, position)
        } else {
            throw IllegalStateException("ViewHolder must implement Bindable interface")
        }
    }

    /**
     * Action mode is reapplied on every bind, so a recycled holder does not keep an earlier
     * message's check mark.
     */
    protected open fun onBound(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is MessageViewHolder) {
            holder.setPositionState(itemsHelper.isFirstInGroup(position), itemsHelper.isLastInGroup(position))
            holder.messageActionsListener = messageActionsListener
            holder.actionModeState = this
            holder.toggleActionMode(actionMode && selectedMessagesInActionMode.contains(itemsHelper.getItem(position).item as ChatMessage<*>))
        }
    }

    /**
     * Builds a new list from the set on each read, so its order follows the hash set and not the
     * chat.
     */
    val selectedMessages: MutableList<ChatMessage<*>> get() = selectedMessagesInActionMode.toMutableList()

    override val isActionMode: Boolean get() = actionMode

    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        return itemsHelper.getItemHeaderPosition(itemPosition)
    }

    override fun getHeaderLayout(headerPosition: Int): Int = R.layout.item_chat_date

    /**
     * header must not be null, and headerPosition must point at a date item that holds a Long.
     */
    override fun bindHeaderData(header: View?, headerPosition: Int) {
        val holder = DateHolder(header!!)
        val messageDate = itemsHelper.getItem(headerPosition).item as Long
        holder.bindSticky(messageDate)
    }

    override fun isHeader(itemPosition: Int): Boolean {
        return itemsHelper.getItem(itemPosition).type == ChatItem.TYPE_DATE
    }

    /**
     * Date rows inflate item_chat_date; message bubbles are built in code and take their colours
     * and sizes from the chat message styles.
     */
    protected open fun createHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Any view type other than date or incoming, including TYPE_OUTGOING, gets an outgoing
        // bubble.
        return when (viewType) {
            ChatItem.TYPE_DATE -> DateHolder(LayoutInflater.from(context).inflate(R.layout.item_chat_date, parent, false))
            ChatItem.TYPE_INCOMING -> IncomingMessageHolder(IncomingMessageView(context, null, R.style.ChatIncomingMessageView))
            else -> OutgoingMessageHolder(OutgoingMessageView(context, null, R.style.ChatOutgoingMessageView))
        }
    }

    /**
     * Day of the last date item in list, or null when it has none.
     */
    private fun getTimeFromLastDateChatItem(list: List<ChatItem<*>>): Long? {
        return list.lastOrNull { it.type == ChatItem.TYPE_DATE }?.item as Long?
    }

}
