/*
 * Inserts, lists, prunes and clears rows of the logs table, always listing the newest first.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query

@Dao
abstract class LogsDao {
    @Insert
    abstract fun insertLog(log: LogEntity)

    @Query("SELECT * FROM logs ORDER BY time DESC")
    abstract fun getLogs(): List<LogEntity>

    /**
     * Both bounds are exclusive, so a log stamped exactly at from or at to is left out.
     */
    @Query("SELECT * FROM logs where time > :from and time < :to ORDER BY time DESC")
    abstract fun getLogs(from: Long, to: Long): List<LogEntity>

    // time is stored in milliseconds; 604800 seconds are seven days
    @Query("DELETE FROM logs where time < (strftime('%s', 'now') - 604800) * 1000")
    abstract fun clearOlderSevenDays()

    @Query("DELETE FROM logs")
    abstract fun clearTable()
}
