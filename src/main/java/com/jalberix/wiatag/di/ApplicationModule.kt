/*
 * Supplies app-wide objects to the dependency graph, built from the application context:
 * preferences, the legacy preference file, resources, location filtering, analytics, logging and
 * alarms. Several providers chain together, since the logger needs the logs DAO from the database
 * module and preferences, and the location filter in turn needs the logger. Providers marked
 * singleton are created once per component; the others build a new object at every injection
 * point.
 */
package com.jalberix.wiatag.di

import android.content.Context
import android.content.SharedPreferences

import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.analytics.AnalyticsService
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.presentation.providers.ResourcesProvider
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Qualifier
import javax.inject.Singleton

@Module
object ApplicationModule {
    /**
     * Declared const and public, so code outside this module can open the same preference file.
     */
    const val KEY_PREFERENCES_LEGACY = "common_preferences"

    /**
     * A Preferences parameter must carry this qualifier to match the provider below.
     */
    @Qualifier
    annotation class SharedPreferencesSource

    @Qualifier
    annotation class SharedPreferencesLegacySource

    /**
     * Not scoped, so every injection site gets its own Preferences wrapper.
     */
    @Provides
    @SharedPreferencesSource
    fun provideSharedPreferences(
            @ApplicationContext context: Context,
            eventObservable: EventObservable,
            analytics: Analytics
    ): Preferences = Preferences(context, eventObservable, analytics)

    /**
     * Opens the private preference file named by KEY_PREFERENCES_LEGACY as a raw
     * SharedPreferences.
     */
    @Provides
    @SharedPreferencesLegacySource
    fun provideLegacySharedPreferences(
            @ApplicationContext context: Context
    ): SharedPreferences =
            context.getSharedPreferences(KEY_PREFERENCES_LEGACY, Context.MODE_PRIVATE)

    @Provides
    @Singleton
    fun provideResourcesProvider(
        @ApplicationContext context: Context,
    ): ResourcesProvider = ResourcesProvider(context)

    @Provides
    fun provideLocationFilter(
        preferences: Preferences,
        @ApplicationContext context: Context,
        wiaTagLogger: WiaTagLogger
    ): LocationFilter = LocationFilter(preferences, context, wiaTagLogger)

    @Provides
    @Singleton
    fun provideAnalytics(@ApplicationContext context: Context): Analytics {
        return AnalyticsService(context, true, true)
    }

    /**
     * The logs DAO must carry the DatabaseModule qualifier, because DatabaseModule binds its DAOs
     * only under that qualifier.
     */
    @Provides
    @Singleton
    fun provideLogger(
        @ApplicationContext context: Context,
        @DatabaseModule.DaoSource logsDao: LogsDao,
        preferences: Preferences,
    ): WiaTagLogger = WiaTagLogger(context, logsDao, preferences)

    @Provides
    @Singleton
    fun provideAlarmsHelper(
        @ApplicationContext context: Context
    ): AlarmsHelper = AlarmsHelper(context)

    /**
     * Hands out the application context to consumers that ask for an unqualified Context, so they
     * never receive an activity context.
     */
    @Provides
    fun provideContext(
        @ApplicationContext context: Context,
    ): Context = context
}
