/*
 * Opens the app database once per component and exposes each DAO from it under the DaoSource
 * qualifier. Consumers must put that qualifier on a DAO parameter to receive it.
 */
package com.jalberix.wiatag.di

import android.content.Context

import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.LogsDao

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Qualifier
import javax.inject.Singleton

@Module
class DatabaseModule {

    /**
     * An unqualified DAO parameter does not match any of the bindings below.
     */
    @Qualifier
    annotation class DaoSource

    @Provides
    @Singleton
    fun provideAppDatabase(
            @ApplicationContext context: Context
    ): AppDatabase = AppDatabase.getAppDatabase(context)

    /**
     * Unscoped, but every DAO is taken from the single scoped AppDatabase instance.
     */
    @DaoSource
    @Provides
    fun provideLocationsDao(appDatabase: AppDatabase): LocationsDao = appDatabase.locationsDao()

    @DaoSource
    @Provides
    fun provideLogsDao(appDatabase: AppDatabase): LogsDao = appDatabase.logsDao()

    @DaoSource
    @Provides
    fun provideChatDao(appDatabase: AppDatabase): ChatDao = appDatabase.chatDao()
}
