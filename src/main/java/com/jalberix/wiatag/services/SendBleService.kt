/*
 * Runs a one-shot background job that reports BLE state. It shows a foreground notification, asks
 * for the current location and passes it to the BLE state use case on the inherited coroutine
 * scope. The service then stops itself.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SendBleService : Hilt_SendBleService() {

    @Inject
    lateinit var sendBleStateUseCase: SendBleStateUseCase

    @Inject
    lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // Promotion to foreground happens before the asynchronous location request, so the service
        // stays foreground while it waits for the callback.
        startForeground(12, notificationsHelper.createSendBleStatusNotification())
        currentLocationGetter.getCurrentLocation({ location ->
            scope.launch {
                sendBleStateUseCase(location)
                stop()
            }
        })
        // If the process is killed before stop() runs, the system restarts the service with this
        // same intent.
        return START_REDELIVER_INTENT
    }

    companion object {

        fun sendBeaconState(context: Context) {
            context.startService(Intent(context, SendBleService::class.java))
        }
    }
}
