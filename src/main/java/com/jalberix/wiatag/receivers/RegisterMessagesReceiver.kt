package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import android.util.Log
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class RegisterMessagesReceiver: Hilt_RegisterMessagesReceiver() {

    @Inject
    lateinit var sendRemoteMessageUseCase: SendRemoteMessageUseCase

    var scope = CoroutineScope(Job() + Dispatchers.Main)

    companion object {
        private const val MESSAGE_POSITION_KEY = "message_position_key"
        private const val MESSAGE_PARAMS_KEY = "message_params_key"
        private const val MESSAGE_TIME_KEY = "message_time_key"
    }

    /**
     * Throws if the intent has no extras; a missing time reads as 0.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        val parameters = intent.extras!!.getString(MESSAGE_PARAMS_KEY)
        val time = intent.extras!!.getLong(MESSAGE_TIME_KEY)
        // From API 33 the typed getParcelable overload is used; older releases only have the
        // untyped one.
        val position = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras!!.getParcelable(MESSAGE_POSITION_KEY, Location::class.java)
        } else {
            intent.extras!!.getParcelable<Location>(MESSAGE_POSITION_KEY)
        }

        Log.d(RegisterMessagesReceiver::class.java.name, "Registering message with location=$position and parameters=$parameters")
        // Sends only when there is something to report: non-empty parameters or a position. A
        // message with neither is dropped.
        if (!parameters.isNullOrEmpty() || position != null) {
            // Runs on the Main dispatcher in a scope owned by this receiver, so the send may
            // outlive onReceive without goAsync; the result status is ignored.
            scope.launch {
                when(sendRemoteMessageUseCase(time, position, parameters).status) {
                    Status.SUCCESS -> {}
                    Status.ERROR -> {}
                    else -> {}
                }
            }
        }
    }
}
