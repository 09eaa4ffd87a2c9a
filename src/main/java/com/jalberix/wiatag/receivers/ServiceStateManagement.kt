package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalberix.wiatag.services.LocationTrackingService

class ServiceStateManagement : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Both actions are ignored until credentials are stored in unit_preferences.
        if (intent.action == "com.cttmx.cttfindme.START_SERVICE") {
            if (context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .getString("KEY_CREDENTIALS", null) == null
            ) {
                return
            }
            LocationTrackingService.start(context, LocationTrackingService.START_BY_REMOTE_COMMAND)
        } else if (intent.action == "com.cttmx.cttfindme.STOP_SERVICE") {
            if (context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                    .getString("KEY_CREDENTIALS", null) == null
            ) {
                return
            }
            LocationTrackingService.stop(context)
        }
    }
}
