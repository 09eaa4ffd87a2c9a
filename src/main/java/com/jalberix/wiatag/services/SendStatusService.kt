/*
 * Sends a chosen status, as text plus its index, with the current location as a short foreground
 * job. It checks the intent first. Bad input yields an error event and an immediate stop, with no
 * location request. Good input is sent from a coroutine once a location arrives, and the response
 * becomes a success or error event before the service stops.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase

@AndroidEntryPoint
class SendStatusService : Hilt_SendStatusService() {

    @Inject lateinit var sendStatusUseCase: SendStatusUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startForeground(
            8,
            notificationsHelper.createSendStatusNotification()
        )
        val statusText: String? = intent?.getStringExtra(KEY_STATUS_STRING_EXTRA)
        // -1 is the default when the extra is absent, so it marks a missing index; the value is
        // null only when the intent itself is null.
        val statusIndex: Int? = intent?.getIntExtra(KEY_STATUS_INDEX_INT_EXTRA, -1)
        // Example: text "Busy" with no index extra gives -1 and takes the error branch; a null
        // intent gives null text and lands here too.
        if ((statusText == null) || ((statusIndex != null) && (statusIndex == -1))) {
            // Missing status text or index: report the error and stop right away
            eventObservable.notify(Event.STATUS_SERVICE_ERROR)
            stop()
        } else {
            currentLocationGetter.getCurrentLocation({ location ->
                scope.launch {
                    val response = sendStatusUseCase(
                        status = statusText,
                        statusId = statusIndex,
                        location = location
                    )
                    when (response.status) {
                        Status.SUCCESS -> eventObservable.notify(Event.STATUS_SERVICE_SUCCESS)
                        Status.ERROR -> eventObservable.notify(Event.STATUS_SERVICE_ERROR)
                        else -> {}
                    }
                    stop()
                }
            })
        }
        return START_REDELIVER_INTENT
    }

    companion object {
        const val KEY_STATUS_STRING_EXTRA = "key_status_string_extra"
        const val KEY_STATUS_INDEX_INT_EXTRA = "key_status_index_int_extra"

        fun sendStatus(
            context: Context,
            status: String,
            statusIndex: Int
        ) {
            val intent = Intent(context, SendStatusService::class.java)
            intent.putExtra(KEY_STATUS_STRING_EXTRA, status)
            intent.putExtra(KEY_STATUS_INDEX_INT_EXTRA, statusIndex)
            context.startService(intent)
        }
    }
}
