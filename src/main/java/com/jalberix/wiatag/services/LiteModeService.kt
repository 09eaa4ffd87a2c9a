/*
 * Runs a short location sampling session as a started Android service. onStartCommand takes a
 * partial wake lock, asks the fused provider for high-accuracy fixes every 500 ms on the main
 * looper, and starts a 20-second countdown. Each fix becomes a MessageEntity carrying cell and
 * battery data and is buffered in messageList. When more than four are buffered, or the countdown
 * ends, the newest entry is saved and sent through serviceModel, or a status-only entity is sent
 * if no fix arrived. Sending then calls stop, which ends the session.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Looper
import android.os.PowerManager
import android.util.Log
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LiteModeService : Hilt_LiteModeService() {

    /**
     * Created in onCreate and held from onStartCommand until stop. The isHeld checks keep a
     * repeated start from acquiring it twice.
     */
    private var wakeLock: PowerManager.WakeLock? = null

    private lateinit var fusedLocationClient: FusedLocationProviderClient
    private var locationCallback: LocationCallback? = null
    private var locationRequest: LocationRequest? = null

    /**
     * The location callback fills this buffer and choseBestLocationAndSend drains it. Both run on
     * the main thread, because updates are delivered on the main looper and the timer is created
     * from onStartCommand.
     */
    var messageList: MutableList<MessageEntity> = mutableListOf()
    private var timer: CountDownTimer? = null

    @Inject
    lateinit var serviceModel: LocationServiceModel

    @Inject
    lateinit var deviceDataProvider: DeviceDataProvider

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        val powerManager = this.application.applicationContext.getSystemService(POWER_SERVICE) as PowerManager
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WiaTag2.0:wakelock")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        Log.d("------", "onStartCommand")

        acquireWakeLock()
        startTracking()
        // If the process is killed before stop runs, the system restarts the service and
        // redelivers the intent, which begins a new session.
        return START_REDELIVER_INTENT
    }

    private fun startTracking() {
        initLocationCallback()
        // This value in milliseconds sets interval, fastestInterval and maxWaitTime alike.
        initLocationRequest(500)
        startLocationUpdates()

        // The argument is in seconds, so 20 becomes a 20 000 ms countdown inside startTimer.
        startTimer(20)
    }

    fun stop() {
        cancelTimer()
        releaseWakeLock()
        removeLocationUpdates()
        // stopSelf without a startId stops the service even if further start commands are pending.
        stopSelf()
    }

    private fun removeLocationUpdates() {
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
    }

    private fun startTimer(sendInterval: Long) {
        cancelTimer()
        // Ticks arrive every 1000 ms but onTick does nothing. Only onFinish matters, and it fires
        // once after sendInterval seconds.
        timer = object : CountDownTimer(sendInterval * 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                cancelTimer()
                choseBestLocationAndSend()
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    // Sends the most recent collected location, or a location-less status message if none arrived
    private fun choseBestLocationAndSend() {
        if (messageList.isNotEmpty()) {
            // Picks the entity with the largest fix time. For buffered times 1000, 1500 and 2000
            // it sends only the 2000 one and discards the others.
            messageList.maxBy {
                it.time!!
            }.let {
                listOf(it)
            }.also {
                serviceModel.saveAndSendLocations(it)
            }
            messageList.clear()
        } else {
            val currentTimeMillis = System.currentTimeMillis()

            // This entity holds only the current time, the cell identifiers and the battery level,
            // with no coordinates. getLBSData is called separately for each cell field.
            val deviceStatus = MessageEntity(
                null, null, null, null,
                null, null, null, null, null,
                null, null, null, null,
                currentTimeMillis, null, null,
                null, deviceDataProvider.getLBSData()?.mcc,
                deviceDataProvider.getLBSData()?.mnc,
                deviceDataProvider.getLBSData()?.cid,
                deviceDataProvider.getLBSData()?.lac,
                deviceDataProvider.getBatteryLevel(),
                null, false, isMockLocation = 0
            )

            serviceModel.saveAndSendLocations(listOf(deviceStatus))
        }

        // Both branches end here, so one send closes the session: the timer, wake lock and
        // location updates are all released.
        stop()
    }

    private fun initLocationCallback() {
        // Unregisters any earlier callback before replacing it, so a repeated start does not leave
        // two callbacks feeding messageList.
        removeLocationUpdates()
        locationCallback = object : LocationCallback() {

            override fun onLocationResult(locationResult: LocationResult) {
                // A single result can carry several locations. Each one is buffered before the
                // size check below.
                locationResult.locations.forEach { location ->
                    MessageEntity(
                        null, null, null, null,
                        null, null, null, null, null,
                        location.latitude,
                        location.longitude,
                        location.altitude,
                        location.speed,
                        location.time,
                        location.accuracy,
                        deviceDataProvider.getSatelliteCount(location.accuracy),
                        location.bearing.toInt().toShort(),
                        deviceDataProvider!!.getLBSData()?.mcc,
                        deviceDataProvider!!.getLBSData()?.mnc,
                        deviceDataProvider.getLBSData()?.cid,
                        deviceDataProvider.getLBSData()?.lac,
                        deviceDataProvider.getBatteryLevel(),
                        null, false,
                        deviceDataProvider.isMockLocation(this@LiteModeService, location)
                    ).apply {
                        // When a status config is stored, its first element becomes status and its
                        // second becomes statusId on every buffered entity.
                        preferences.getStatusToSendConfig()?.let {
                            status = it.first
                            statusId = it.second
                        }

                        preferences.getBleStatusToSend()?.let {
                            isBeaconAvailable = it.toInt()
                        }
                    }.also {
                        messageList.add(it)
                        // Every received fix is stored as the latest location, including fixes
                        // that are later discarded by maxBy.
                        preferences.setLatestObtainedLocation(location)
                        Log.d("------", "location received: $location")
                    }
                }

                // A fifth buffered entity sends before the timer ends. With 500 ms fixes, that is
                // about two seconds after the first fix.
                if (messageList.size > 4)
                    choseBestLocationAndSend()
            }
        }
    }

    private fun initLocationRequest(requestInterval: Long) {
        locationRequest = LocationRequest.create().apply {
            interval = requestInterval
            // Setting maxWaitTime equal to the interval means fixes are delivered as they come
            // rather than held back in batches.
            maxWaitTime = requestInterval
            fastestInterval = requestInterval
            priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        }
    }

    private fun startLocationUpdates() {
        // Both fields are set by startTracking just before this call. The check leaves updates
        // unregistered if either is missing.
        if (locationRequest != null && locationCallback != null) {
            fusedLocationClient.requestLocationUpdates(
                locationRequest!!,
                locationCallback!!,
                Looper.getMainLooper()
            )
        }
    }

    private fun acquireWakeLock() {
        wakeLock?.let {
            if (!it.isHeld) {
                it.acquire()
            }
        }
    }

    private fun releaseWakeLock() {
        wakeLock?.let {
            if (it.isHeld) {
                it.release()
            }
        }
    }

    companion object {
        /**
         * Starts the service with a plain startService call. Each call reaches onStartCommand and
         * restarts the tracking and timer.
         */
        fun start(context: Context) {
            Intent(context, LiteModeService::class.java).also {
                context.startService(it)
            }
        }
    }
}
