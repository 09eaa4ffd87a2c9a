package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class StopServiceByCommandDurationReceiver : Hilt_StopServiceByCommandDurationReceiver() {

    companion object {
        const val ACTION_STOP_SERVICE_BY_COMMAND_DURATION = "action_stop_service_by_command_duration"
    }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Fired when the command duration ends; it passes the same stop reason as a schedule stop, so
     * the service cannot tell the two apart by reason.
     */
    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        LocationTrackingService.stop(context, "STOP_BY_SCHEDULE")
        wiaTagLogger.log("service stopped by command duration")
    }
}
