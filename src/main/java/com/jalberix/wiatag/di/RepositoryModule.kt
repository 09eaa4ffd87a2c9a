/*
 * Builds the data layer: one repository that combines the kit source, the HTTP remote, local DAOs,
 * preferences, device data, events and migration help. The repository draws on the other providers
 * here and on DAOs and preferences from the other modules, each through its qualifier. The remote
 * gets an OkHttp client whose traffic logging depends on whether the app is built debuggable.
 */
package com.jalberix.wiatag.di

import android.content.Context
import android.content.pm.ApplicationInfo

import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.WiaTagLocal
import com.jalberix.wiatag.data.WiaTagRepositoryImpl
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext

import java.net.URLDecoder
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient
import okhttp3.internal.platform.Platform
import okhttp3.logging.HttpLoggingInterceptor

@Module
object RepositoryModule {

    /**
     * Only the qualified Preferences and DAOs match the other modules' bindings; the constructor
     * below takes the logger before the DAOs, unlike this parameter order.
     */
    @Provides
    @Singleton
    fun provideWiaTagRepository(
            wiaTagKitSource: WiaTagKitSource,
            wialonRemote: WialonRemote,
            @DatabaseModule.DaoSource locationsDao: LocationsDao,
            @DatabaseModule.DaoSource chatDao: ChatDao,
            wiaTagLogger: WiaTagLogger,
            @ApplicationModule.SharedPreferencesSource preferences: Preferences,
            deviceDataProvider: DeviceDataProvider,
            @ApplicationContext context: Context,
            eventObservable: EventObservable,
            migrationHelper: MigrationHelper
    ): WiaTagRepository {
        return WiaTagRepositoryImpl(
                wiaTagKitSource,
                wialonRemote,
                wiaTagLogger,
                locationsDao,
                chatDao,
                preferences,
                deviceDataProvider,
                context,
                eventObservable,
                migrationHelper
        )
    }

    @Provides
    @Singleton
    fun provideMigrationHelper(): MigrationHelper {
        return MigrationHelper()
    }

    @Provides
    @Singleton
    fun provideDeviceDataSource(
            @ApplicationContext context: Context
    ): DeviceDataProvider {
        return DeviceDataProvider(context)
    }

    /**
     * The context parameter is accepted but not passed on to WiaTagLocal.
     */
    @Provides
    @Singleton
    fun provideWiatagLocal(
            @ApplicationContext context: Context
    ): WiaTagLocal {
        return WiaTagLocal()
    }

    /**
     * Delegates to the class's own getInstance rather than calling a constructor.
     */
    @Provides
    @Singleton
    fun provideWiaTagKitSource(
            @ApplicationContext context: Context
    ): WiaTagKitSource {
        return WiaTagKitSource.getInstance(context)
    }

    @Provides
    @Singleton
    fun provideWialonRemote(
            @ApplicationContext context: Context
    ): WialonRemote {
        // Logs URL-decoded HTTP traffic through the interceptor attached to the client below
        val logging = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger {
            // Keeps the raw line so it is still logged if decoding fails.
            var message = it
            try {
                // A malformed escape such as a lone "%" makes decode throw
                // IllegalArgumentException, which the empty catch swallows.
                message = URLDecoder.decode(it, "UTF-8")
            } catch (e: Exception) {
            }

            // Writes the line through OkHttp's platform logger.
            Platform.get().log(message)
        })
        // Bit test on the manifest flags, nonzero only when the build is marked debuggable.
        val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // BODY logs headers and bodies of every request and response; NONE turns the interceptor's
        // output off entirely.
        logging.level = if (debuggable) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE

        // Only the connect timeout is changed; read and write timeouts keep OkHttp's defaults.
        val okHttpClientBuilder = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(logging)

        val okHttpClient = okHttpClientBuilder.build()
        // The remote gets the fully configured client, built once because the provider is a
        // singleton.
        return WialonRemote(okHttpClient)
    }
}
