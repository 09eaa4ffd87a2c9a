/*
 * Base service for action services: it supplies a main-thread coroutine scope, an injected
 * location getter and notification helper, and optional wake lock handling. onCreate acquires the
 * wake lock. onDestroy releases the wake lock and the location getter. stop() releases the
 * location getter, removes the foreground notification and stops the service.
 */
package com.jalberix.wiatag.services

import android.app.Service
import android.os.PowerManager
import android.os.PowerManager.WakeLock
import com.jalberix.wiatag.NotificationsHelper
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

@AndroidEntryPoint
open class ActionsBaseService : Hilt_ActionsBaseService() {

    var scope = CoroutineScope(Job() + Dispatchers.Main)
    @Inject
    lateinit var currentLocationGetter: CurrentLocationGetter

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    private var powerManager = null as PowerManager?
    var wakeLock: WakeLock? = null

    init {
        wakeLock = powerManager?.newWakeLock(
            PowerManager.PARTIAL_WAKE_LOCK,
            "WiaTag2.0:ActionsWakeLock"
        )
    }

    override fun onCreate() {
        super.onCreate()

        acquireWakeLock()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseWakeLock()
        currentLocationGetter.release()
    }

    open fun stop() {
        currentLocationGetter.release()
        stopForeground(Service.STOP_FOREGROUND_REMOVE)
        this.stopSelf()
    }

    private fun acquireWakeLock() {
        // Both wake lock helpers do nothing while wakeLock is null, and they check isHeld so a
        // lock is not acquired twice or released when not held.
        wakeLock?.let {
            if (!it.isHeld) {
                // The timeout is in milliseconds, so the lock expires on its own after 10 ms.
                it.acquire(10L)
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
}
