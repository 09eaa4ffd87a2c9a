/*
 * Uploads an NFC tag string with the device's current location as a short foreground job. sendNFC
 * packs the string into an intent extra. onStartCommand then goes to the foreground, waits for a
 * location fix and calls the use case in a coroutine. When the call returns, the service stops and
 * posts its stop event, whatever the result.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase

@AndroidEntryPoint
class SendNFCService : Hilt_SendNFCService() {

    @Inject lateinit var sendNFCUseCase: SendNFCUseCase
    @Inject lateinit var eventObservable: EventObservable

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        startForeground(
            10,
            notificationsHelper.createSendNFCNotification()
        )
        val nfcString: String? = intent?.getStringExtra(KEY_NFC_STRING_EXTRA)
        currentLocationGetter.getCurrentLocation({ location ->
            scope.launch {
                sendNFCUseCase(
                    text = nfcString!!,
                    location = location
                )
                stop()
                eventObservable.notify(Event.CURRENT_NFC_SERVER_STOPPED)
            }
        })
        // If the process dies before stop runs, the system restarts the service and redelivers
        // this same intent, so the upload is attempted again.
        return START_REDELIVER_INTENT
    }

    companion object {
        const val KEY_NFC_STRING_EXTRA = "key_nfc_string_extra"

        fun sendNFC(context: Context, nfc: String) {
            val intent = Intent(context, SendNFCService::class.java)
            intent.putExtra(KEY_NFC_STRING_EXTRA, nfc)
            context.startService(intent)
        }
    }
}
