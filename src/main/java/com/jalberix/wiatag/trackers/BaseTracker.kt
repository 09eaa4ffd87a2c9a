/*
 * Shared base for location trackers: it holds a partial wake lock, a fused location client and the
 * location request and callback, and it turns each device location into a location MessageEntity.
 * Subclasses fill in locationRequest and locationCallback, then call startLocationUpdates. stop
 * releases the wake lock and unregisters the callback. The wake lock is private and is created
 * once in init, so only the methods in this class acquire or release it.
 */
package com.jalberix.wiatag.trackers

import android.app.Application
import android.content.Context
import android.location.Location
import android.os.Looper
import android.os.PowerManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject

/**
 * Only Application and Preferences come in through the constructor, so a subclass can be built by
 * hand with just those two values. Every other dependency is fetched in init.
 */
open class BaseTracker @Inject constructor(
    val application: Application,
    val preferences: Preferences,
) {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BaseTrackerEntryPoint {
        fun locationFilter(): LocationFilter
        fun wiaTagLogger(): WiaTagLogger
        fun deviceDataProvider(): DeviceDataProvider
        fun serviceModel(): LocationServiceModel
    }

    private var TAG = "CustomFlashesTracker"
    val locationsFilter: LocationFilter
    val wiaTagLogger: WiaTagLogger
    val deviceDataProvider: DeviceDataProvider
    val serviceModel: LocationServiceModel
    private val fusedLocationClient: FusedLocationProviderClient
    private var wakeLock: PowerManager.WakeLock? = null
    var locationRequest: LocationRequest? = null
    var locationCallback: LocationCallback? = null

    init {
        // Resolves the entry point from the application's singleton Hilt component, so these four
        // objects come from the same graph the rest of the app injects from.
        val entryPoint: BaseTrackerEntryPoint = EntryPointAccessors.fromApplication(
            application.applicationContext,
            BaseTrackerEntryPoint::class.java
        )
        locationsFilter = entryPoint.locationFilter()
        wiaTagLogger = entryPoint.wiaTagLogger()
        deviceDataProvider = entryPoint.deviceDataProvider()
        serviceModel = entryPoint.serviceModel()

        fusedLocationClient =
            LocationServices.getFusedLocationProviderClient(application.applicationContext)

        val powerManager =
            application.applicationContext.getSystemService(Context.POWER_SERVICE) as PowerManager
        // A partial wake lock keeps the CPU running while the screen is off, so location callbacks
        // and timers keep firing. It is created unheld and has no effect until acquireWakeLock.
        wakeLock = powerManager.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "WiaTag2.0:wakelock"
        )
    }

    /**
     * Acquires the wake lock and clears the filter's state, so state from an earlier run does not
     * carry into this one. It does not request location updates itself.
     */
    open fun start() {
        acquireWakeLock()
        locationsFilter.reset()
    }

    open fun stop() {
        releaseWakeLock()
        removeLocationUpdates()
    }

    open fun acquireWakeLock() {
        wakeLock?.let {
            // Wake locks are reference counted by default, so the isHeld check stops repeated
            // calls from stacking acquisitions that a single release would not undo. acquire has
            // no timeout, so the lock stays held until releaseWakeLock.
            if (!it.isHeld) {
                it.acquire()
            }
        }
    }

    open fun releaseWakeLock() {
        wakeLock?.let {
            // Releasing a lock that is not held throws, so this check lets stop and pause run in
            // any order or more than once.
            if (it.isHeld) {
                it.release()
            }
        }
    }

    open fun removeLocationUpdates() {
        // Nothing is removed until a callback has been set. The callback field itself is kept, so
        // startLocationUpdates can register it again later.
        if (locationCallback != null) {
            fusedLocationClient?.removeLocationUpdates(locationCallback!!)
        }
    }

    open fun startLocationUpdates() {
        // Both fields must be set first, otherwise this call does nothing. Results are delivered
        // on the main looper, so the callback runs on the main thread.
        if (locationRequest != null && locationCallback != null) {
            fusedLocationClient?.requestLocationUpdates(
                locationRequest!!,
                locationCallback!!,
                Looper.getMainLooper()
            )
        }
    }

    fun createLocationMessageEntity(location: Location): MessageEntity {
        val messageType = MessageType.LOCATION_MESSAGE.value
        val latitude = location.latitude
        val longitude = location.longitude
        val dateTime = location.time
        val altitude = location.altitude
        val speed = location.speed
        // The satellite count is derived from the fix's horizontal accuracy rather than read from
        // the fix itself.
        val numberOfSatellites =
            deviceDataProvider.getSatelliteCount(location.accuracy.toFloat())
        val accuracy = location.accuracy
        // The bearing in degrees is truncated, not rounded: 359.7 becomes 359, which fits in a
        // Short.
        val angle = location.bearing.toInt().toShort()
        val battery = deviceDataProvider.getBatteryLevel()
        // getLBSData is queried separately for each of the four fields; when it returns null, all
        // four cell values stay null.
        val cid = deviceDataProvider.getLBSData()?.cid
        val lac = deviceDataProvider.getLBSData()?.lac
        val mcc = deviceDataProvider.getLBSData()?.mcc
        val mnc = deviceDataProvider.getLBSData()?.mnc
        val isFaked = deviceDataProvider.isMockLocation(application, location)

        val result = MessageEntity(
            type = messageType,
            latitude = latitude,
            longitude = longitude,
            time = dateTime,
            speed = speed,
            satellites = numberOfSatellites,
            horizontalAccuracy = accuracy,
            bearing = angle,
            lbs_mcc = mcc,
            lbs_mnc = mnc,
            lbs_cid = cid,
            lbs_lac = lac,
            batteryLevel = battery,
            altitude = altitude,
            isMockLocation = isFaked
        )

        // The status and BLE beacon fields are set only when preferences hold a value; otherwise
        // the entity keeps its defaults.
        val statusConfig = preferences.getStatusToSendConfig()
        if (statusConfig != null) {
            result.status = statusConfig.first
            result.statusId = statusConfig.second
        }

        val beaconAvailable = preferences.getBleStatusToSend()
        if (beaconAvailable != null) {
            result.isBeaconAvailable = beaconAvailable.toInt()
        }

        return result
    }

}
