/*
 * Runs a short-lived foreground service that sends logs through SendLogsUseCase and then stops
 * itself. sendLogs puts an optional time range into the intent. onStartCommand shows the send-log
 * notification, then launches a coroutine on the main dispatcher that reads the range, calls the
 * use case and stops the service.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class LogService : Hilt_LogService() {

    companion object {
        const val KEY_FROM_EXTRA = "key_from_extra"
        const val KEY_TO_EXTRA = "key_to_extra"

        fun sendLogs(context: Context, from: Long? = null, to: Long? = null) {
            val intent = Intent(context, LogService::class.java)
            // The range is written only when both bounds are given. Otherwise both are read back
            // as 0L in onStartCommand.
            if (from != null && to != null) {
                intent.putExtra(KEY_FROM_EXTRA, from)
                intent.putExtra(KEY_TO_EXTRA, to)
            }
            ContextCompat.startForegroundService(context, intent)
        }
    }

    @Inject
    lateinit var notificationsHelper: NotificationsHelper

    @Inject
    lateinit var sendLogsUseCase: SendLogsUseCase

    /**
     * Dispatchers.Main means the launched block runs on the main thread.
     */
    var scope = CoroutineScope(Job() + Dispatchers.Main)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // startForeground is called before any work to satisfy the startForegroundService call in
        // sendLogs; the notification id is 7.
        startForeground(7, notificationsHelper.createSendLogNotification())

        scope.launch {
            // A null intent skips the upload, but the service still stops below.
            if (intent != null) {
                val from = intent.getLongExtra(KEY_FROM_EXTRA, 0L)
                val to = intent.getLongExtra(KEY_TO_EXTRA, 0L)
                val status = sendLogsUseCase(from, to).status
                // Neither outcome needs extra handling; the service stops either way.
                when (status) {
                    Status.SUCCESS -> {
                    }
                    Status.ERROR -> {
                    }
                    else -> {}
                }
            }
            // This runs only after the use case has returned, whatever the status, so the
            // notification stays up while the upload runs.
            stopForeground(1)
            stopSelf()
        }

        // If the process is killed mid-upload, the intent is redelivered with its range and the
        // send runs again.
        return START_REDELIVER_INTENT
    }
}
