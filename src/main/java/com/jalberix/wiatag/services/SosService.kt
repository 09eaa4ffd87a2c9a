/*
 * Sends an SOS from a started foreground service. The companion starts the service only when
 * isServiceRunning reports it is not already running. Each start command shows the SOS
 * notification, requests the current location, and passes that location to sendSOSUseCase inside a
 * coroutine. It then publishes a success or error event and stops the service.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase
import com.jalberix.wiatag.utils.isServiceRunning
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SosService : Hilt_SosService() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // The foreground call comes before the asynchronous location request, so the service is
        // already in the foreground while it waits.
        startForeground(3, notificationsHelper.createSOSNotification())

        currentLocationGetter.getCurrentLocation({
            scope.launch {
                val result = sendSOSUseCase(it)
                when (result.status) {
                    Status.SUCCESS -> { eventObservable.notify(Event.SOS_SERVICE_SUCCESS) }
                    Status.ERROR -> { eventObservable.notify(Event.SOS_SERVICE_ERROR) }
                    else -> { }
                }
                stop()
            }
        })
        return START_REDELIVER_INTENT
    }

    @Inject
    lateinit var sendSOSUseCase: SendSOSUseCase
    @Inject
    lateinit var eventObservable: EventObservable

    companion object {
        fun sendSOS(context: Context) {
            if (!isServiceRunning(context, SosService::class.java)) {
                context.startService(Intent(context, SosService::class.java))
            }
        }
    }
}
