/*
 * Maps a row of the logs table, with time in epoch milliseconds.
 */
package com.jalberix.wiatag.data.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.text.SimpleDateFormat
import java.util.Locale

@Entity(tableName = "logs")
data class LogEntity(
    @ColumnInfo(name = "type")
    var type: Int?,
    @ColumnInfo(name = "message")
    var message: String,
    @ColumnInfo(name = "time")
    var time: Long
) {
    @PrimaryKey(autoGenerate = true) var id: Long = 0

    /**
     * Formats time in the default time zone as day, short English month name and clock time,
     * followed by " : " and the message. A new formatter is built on each call.
     */
    override fun toString(): String {
        val format = SimpleDateFormat("dd MMM HH:mm:ss", Locale.US)
        return ("${format.format(time)} : $message")
    }

}
