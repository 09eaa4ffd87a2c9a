/*
 * Uploads a scanned QR string with the current location as a short foreground job. It follows the
 * same path as the NFC service: start, locate, send, stop. Unlike that service, it reads the use
 * case's response and turns it into a success or error event before stopping.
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
import com.jalberix.wiatag.domain.usecase.SendQRUseCase

@AndroidEntryPoint
class SendQRService : Hilt_SendQRService() {

    @Inject lateinit var sendQRUseCase: SendQRUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startForeground(
            5,
            notificationsHelper.createSendQRNotification()
        )

        val qrString: String? = intent?.getStringExtra(KEY_QR_STRING_EXTRA)

        currentLocationGetter.getCurrentLocation({ location ->
            scope.launch {
                val response = sendQRUseCase(
                    text = qrString!!,
                    location = location
                )
                // Only SUCCESS and ERROR produce an event; any other status sends nothing, yet the
                // service still stops below.
                when (response.status) {
                    Status.SUCCESS -> eventObservable.notify(Event.QR_SERVICE_SUCCESS)
                    Status.ERROR -> eventObservable.notify(Event.QR_SERVICE_ERROR)
                    else -> {}
                }
                stop()
            }
        })
        // Redelivery means a killed process restarts with the same QR string and sends it again.
        return START_REDELIVER_INTENT
    }

    companion object {
        const val KEY_QR_STRING_EXTRA = "key_qr_string_extra"

        fun sendQR(context: Context, qr: String) {
            val intent = Intent(context, SendQRService::class.java)
            intent.putExtra(KEY_QR_STRING_EXTRA, qr)
            context.startService(intent)
        }
    }
}
