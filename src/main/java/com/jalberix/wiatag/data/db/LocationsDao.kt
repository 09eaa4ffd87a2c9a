/*
 * Reads and writes the messages table of location records. Reads return the first 1000 rows by
 * ascending id, and deleteMessages removes rows by those ids.
 */
package com.jalberix.wiatag.data.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class LocationsDao {

    @Insert
    abstract fun insertMessages(messages : List<MessageEntity>): List<Long>

    @Query("SELECT * FROM messages ORDER BY id limit 1000")
    abstract fun getAllMessages(): List<MessageEntity>

    @Query("SELECT * FROM messages ORDER BY id limit 1000")
    abstract fun getMessagesLiveData(): LiveData<List<MessageEntity>>

    @Query("DELETE FROM messages where id in (:idList)")
    abstract fun deleteMessages(idList : List<Long>)

    @Query("SELECT count(*) FROM messages")
    abstract fun getMessagesCount(): Long

    /**
     * Sets isSent on every row at once, with no filter.
     */
    @Query("UPDATE messages SET isSent = :sent")
    abstract fun setAllSent(sent : Boolean)

    @Query("DELETE FROM messages")
    abstract fun clearTable()
}
