/*
 * Keeps the adapter's rows in time order, with each day's messages after a date item for that day.
 * Position queries walk the list: grouping compares a message with its nearest message neighbours,
 * skipping date items, and header lookup walks back to the nearest date item. updateItems and
 * removeChatMessage rely on the time order. They use a binary search to place or find messages,
 * and they add or drop date items as messages enter or leave a day.
 */
package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageType
import java.util.Calendar
import kotlin.math.abs

class ChatItemHelper {

    private var items: MutableList<ChatItem<*>> = mutableListOf()


    fun removeItem(position: Int) {
        items.removeAt(position)
    }

    /**
     * Stores the caller's list without copying, so later edits made here also change that list.
     */
    fun setItems(list: MutableList<ChatItem<*>>) {
        items = list
    }

    fun addItem(item: ChatItem<*>) {
        items.add(item)
    }

    fun addItems(list: List<ChatItem<*>>) {
        items.addAll(list)
    }

    fun addItems(position: Int, list: List<ChatItem<*>>) {
        items.addAll(position, list)
    }

    fun getType(position: Int) = items[position].type

    fun size() = items.size

    /**
     * Returns count of [ChatItem] which holds [ChatMessage.class][RecyclerItem.type]
     */
    fun chatMessagesSize(): Int {
        // Counts every item that is not a date, which covers both incoming and outgoing messages.
        return items.filter { it.type != ChatItem.TYPE_DATE }.size
    }

    fun getItem(position: Int) = items[position]

    /**
     * Gives the first message in list order, which is the oldest when the list is time-sorted. It
     * is null when the list holds only date items or nothing.
     */
    val firstMessage: ChatMessage<*>? get() {
        return items.find { it.type == ChatItem.TYPE_OUTGOING || it.type == ChatItem.TYPE_INCOMING }
                ?.run { item as ChatMessage<*> }
    }

    /**
     * A date item is a group of its own. A message starts a group when the previous message, found
     * by skipping date items, differs in type or state, or when no earlier message exists. For
     * example, of two outgoing messages where only the second is FAILED, the second starts a new
     * group.
     */
    fun isFirstInGroup(position: Int): Boolean {
        if (items[position].item !is ChatMessage<*>) return true

        val message: ChatMessage<*> = items[position].item as ChatMessage<*>
        val prevMsg: ChatMessage<*> = getPreviousMessage(position) ?: return true

        return message.type != prevMsg.type || (message.state != prevMsg.state)
    }


    /**
     * Mirrors isFirstInGroup but compares with the next message.
     */
    fun isLastInGroup(position: Int): Boolean {
        if (items[position].item !is ChatMessage<*>) return true

        val message: ChatMessage<*> = items[position].item as ChatMessage<*>
        val nextMsg = getNextMessage(position) ?: return true

        return message.type != nextMsg.type || (message.state != nextMsg.state)
    }

    /**
     * Returns the position itself for a date item or for position 0, otherwise the nearest date
     * item above it. A message with no date item above it throws.
     */
    fun getItemHeaderPosition(position: Int): Int {
        var pos = position

        if (pos == 0)
            return pos

        if (items[pos].type == ChatItem.TYPE_DATE)
            return pos

        while (pos > 0) {
            pos--
            if (items[pos].type == ChatItem.TYPE_DATE)
                return pos
        }

        throw IllegalStateException("Cant find date header for position = $pos")
    }


    /**
     * @return previous message from messages list or null
     */
    private fun getPreviousMessage(position: Int): ChatMessage<*>? {
        var pos = position

        if (pos == 0)
            return null

        while (pos > 0) {
            pos--
            if (items[pos].type == ChatItem.TYPE_INCOMING || items[pos].type == ChatItem.TYPE_OUTGOING)
                return items[pos].item as ChatMessage<*>
        }

        return null
    }

    /**
     * @return next message from messages list or null
     */
    private fun getNextMessage(position: Int): ChatMessage<*>? {
        var pos = position

        if (pos == (items.size - 1))
            return null

        while (pos < (items.size - 1)) {
            pos++
            if (items[pos].type == ChatItem.TYPE_INCOMING || items[pos].type == ChatItem.TYPE_OUTGOING)
                return items[pos].item as ChatMessage<*>
        }

        return null
    }

    /**
     * Copies the list without any message equal to an update, keeping all date items, then
     * reinserts each update at its time-ordered place and swaps the result into items. A date item
     * is added when the update lands at index 0 or after a message from another day, and none is
     * added when a date item already precedes it. For example, a 00:10 message placed after a
     * 23:50 message of the day before gets a new date item between them.
     */
    fun updateItems(updates: List<ChatMessage<*>>) {
        val oldItems = items.filter { it.type == ChatItem.TYPE_DATE || !updates.contains(it.item) }.toMutableList()
        val updatesSize = updates.size

        val cal = Calendar.getInstance()
        for (i in 0 until updatesSize) {
            val item = updates[i]

            val isIncoming = item.type == MessageType.INCOMING

            val index = searchMessage(oldItems, item)
            // A negative result -(p)-1 becomes the insertion point p, so -4 gives 3.
            val searchIndex = if (index < 0) abs(index) - 1 else index

            when {
                searchIndex == 0 -> addChatItem(oldItems, item, searchIndex, isIncoming, true)
                oldItems[searchIndex - 1].type == ChatItem.TYPE_DATE -> addChatItem(oldItems, item, searchIndex, isIncoming)
                else -> {
                    val msgFromList: ChatMessage<*> = oldItems[searchIndex - 1].item as ChatMessage<*>
                    val cachedChatItemTime = msgFromList.time
                    val nextChatItemTime = item.time

                    val cachedMsgDayStartInMills = getStartOfDay(cal, cachedChatItemTime)
                    val nextMsgDayStartInMills = getStartOfDay(cal, nextChatItemTime)
                    val daysBetweenCachedNextChatItems = getDaysBetweenDates(cachedMsgDayStartInMills, nextMsgDayStartInMills)

                    val cachedAndNextItemsHasDifferentDays = daysBetweenCachedNextChatItems != 0L
                    addChatItem(
                            oldItems,
                            item,
                            searchIndex,
                            isIncoming,
                            cachedAndNextItemsHasDifferentDays
                    )
                }
            }
        }
        // Refills the same list object, so the list passed to setItems still holds the rows.
        items.clear()
        items.addAll(oldItems.toList())
    }

    /**
     * msg must be in the list. When it is its day's only message, directly after a date item and
     * followed by another date item or by nothing, the date item goes too. For example, removing
     * m2 from [D1, m1, D2, m2] leaves [D1, m1].
     */
    fun removeChatMessage(msg: ChatMessage<*>) {
        val index = searchMessage(items, msg)

        var isLastMessageInCurrentDay = false

        if (index > 0 && items[index - 1].type == ChatItem.TYPE_DATE)
            isLastMessageInCurrentDay = items.size > (index + 1) && items[index + 1].type == ChatItem.TYPE_DATE || items.size == index + 1

        // The message is removed first, so the date item is still at index - 1 when it is removed
        // in turn.
        items.removeAt(index)

        if (isLastMessageInCurrentDay) {
            items.removeAt(index - 1)
        }
    }

    fun findMessagePosition(msg: ChatMessage<*>) = searchMessage(items, msg)

    /**
     * Binary search by time, in which a date item sorts at the start of its day, before that
     * day's messages. Returns the index of msg, or -(insertion point) - 1 when msg is not in list;
     * a message with the time of others goes after them.
     */
    private fun searchMessage(list: List<ChatItem<*>>, msg: ChatMessage<*>): Int {
        val index = list.binarySearch { compareWithTime(it, msg.time) }
        if (index < 0) {
            return index
        }
        // binarySearch may stop on any of several messages that share msg's time, so the scan
        // backs up to the first of them and then walks forward testing equality. Date items never
        // compare as equal, so this run holds only messages.
        var first = index
        while (first > 0 && compareWithTime(list[first - 1], msg.time) == 0) {
            first--
        }
        var pos = first
        while (pos < list.size && compareWithTime(list[pos], msg.time) == 0) {
            if (list[pos].item == msg) {
                return pos
            }
            pos++
        }
        return -pos - 1
    }

    private fun compareWithTime(chatItem: ChatItem<*>, time: Long): Int {
        val itemTime = if (chatItem.type == ChatItem.TYPE_DATE) chatItem.item as Long else (chatItem.item as ChatMessage<*>).time
        return when {
            itemTime < time -> -1
            itemTime > time -> 1
            // A date item with the same time sorts before it, so a message stamped at the very
            // start of a day lands after that day's date item.
            chatItem.type == ChatItem.TYPE_DATE -> -1
            else -> 0
        }
    }

    /**
     * Inserts the message at index, after a new date item for its day when addDate is true.
     */
    private fun addChatItem(list: MutableList<ChatItem<*>>, message: ChatMessage<*>, index: Int, isIncoming: Boolean, addDate: Boolean = false) {
        // The date item is inserted at the same index afterwards, which pushes the message down
        // one place so the header sits above it.
        list.add(index, if (isIncoming) ChatItem.createIncoming(message) else ChatItem.createOutgoing(message))
        if (addDate) {
            list.add(index, ChatItem.createDate(getStartOfDay(Calendar.getInstance(), message.time)))
        }
    }

}
