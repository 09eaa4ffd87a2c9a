/*
 * Sends a heartbeat whenever its alarm broadcast arrives and then schedules the next heartbeat
 * alarm. The receiver holds the broadcast open with goAsync while a coroutine runs the heartbeat
 * use case and logs the result, and it releases the broadcast when that coroutine ends. The next
 * interval comes from the stored config: operation mode 2 uses its custom heartbeat timeout, and
 * any other mode uses the default.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent

import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class HeartBeatReceiver : Hilt_HeartBeatReceiver() {

    /**
     * A coroutine scope on the main dispatcher that is never cancelled here, so the launch below
     * can run after onReceive has returned.
     */
    var scope = CoroutineScope(Job() + Dispatchers.Main)

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var sendHeartBeatUseCase: SendHeartBeatUseCase

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        var TAG: String = "HEART_BEAT_TAG"
        const val ACTION_SEND_HEARTBEAT = "action_send_heartbeat"
    }

    /**
     * Other actions fall through without sending a heartbeat or setting an alarm.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.action == ACTION_SEND_HEARTBEAT) {
            wiaTagLogger.log("starting heartbeat service")
            // The send runs asynchronously and is not awaited, so the next alarm is set whether or
            // not this heartbeat succeeds; the broadcast is held until the send ends.
            val pendingResult = goAsync()
            scope.launch {
                val result = sendHeartBeatUseCase.invoke()

                // Statuses other than SUCCESS and ERROR are not logged.
                when (result.status) {
                    Status.SUCCESS -> {
                        wiaTagLogger.log("heartbeat sent")
                    }
                    Status.ERROR -> {
                        wiaTagLogger.log("heartbeat NOT sent")
                    }
                    else -> {}
                }
            }.invokeOnCompletion { pendingResult.finish() }

            // Custom operation mode (2) may override the default heartbeat interval
            var heartBeatInterval = 10 * 60L
            // The config is read twice. If the mode is 2 but the custom timeout is null, the
            // interval stays at 10 * 60 = 600.
            if (preferences.getConfig(context).operationMode?.mode == 2) {
                heartBeatInterval =
                    preferences.getConfig(context).operationMode?.custom?.heartbeatTimeout ?: (10 * 60L)
            }
            alarmsHelper.setHeartBeatAlarm(heartBeatInterval)
        }
    }
}
