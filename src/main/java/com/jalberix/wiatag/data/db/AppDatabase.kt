/*
 * Declares the Room database that holds the location message, chat message and log tables, and
 * hands out one shared instance from which the three DAOs are taken.
 */
package com.jalberix.wiatag.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [MessageEntity ::class, ChatMessageEntity ::class, LogEntity ::class],
    version = 17, exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun locationsDao(): LocationsDao

    abstract fun logsDao(): LogsDao

    abstract fun chatDao(): ChatDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null
        fun getAppDatabase(context: Context): AppDatabase {
            if (instance == null) {
                instance = synchronized(this) {
                    // With no migrations defined, a change of the version number makes Room drop
                    // and recreate the tables, losing stored rows. Main-thread queries are
                    // allowed, so DAO calls may block the UI thread.
                    instance ?: Room.databaseBuilder(
                        context.applicationContext,
                        AppDatabase::class.java,
                        "newwtag.db"
                    )
                        .fallbackToDestructiveMigration()
                        .allowMainThreadQueries()
                        .build()
                }

            }
            return instance!!
        }
    }
}
