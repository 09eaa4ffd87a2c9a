/*
 * Reads and writes the chatmessages table, where state holds ChatMessageState codes and direction
 * holds ChatMessageDirection codes. Deletes and state updates address messages by their time value
 * rather than by id, so all rows sharing a time are affected together.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class ChatDao {
    @Insert
    abstract fun insertMessage(message : ChatMessageEntity): Long

    @Insert
    abstract fun insertMessages(messages : List<ChatMessageEntity>): List<Long>

    /**
     * Turns every UNREAD (3) message into NORMAL (0), whatever its direction.
     */
    @Query("UPDATE chatmessages SET state = 0 WHERE state = 3")
    abstract fun updateStatusUnread()

    /**
     * Newest first, capped at the 1000 latest rows; the LiveData query below uses the same window.
     */
    @Query("SELECT * FROM chatmessages ORDER BY time DESC LIMIT 1000")
    abstract fun getAllMessages(): List<ChatMessageEntity>

    @Query("SELECT * FROM chatmessages ORDER BY time DESC LIMIT 1000")
    abstract fun getMessagesLiveData(): LiveData<List<ChatMessageEntity>>

    @Query("DELETE FROM chatmessages")
    abstract fun clearTable()

    @Query("DELETE FROM chatmessages WHERE time in (:timesList)")
    abstract fun deleteMessages(timesList : List<Long>)

    @Query("UPDATE chatmessages SET state = :status WHERE time in (:timesList)")
    abstract fun updateStatusToSent(timesList : List<Long>, status : Int)

    /**
     * Counts only incoming (1) messages that are still UNREAD (3).
     */
    @Query("SELECT count(*) FROM chatmessages WHERE state = 3 and direction = 1")
    abstract fun getUnreadMessagesCount(): Int
}
