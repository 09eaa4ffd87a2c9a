/*
 * On the lite-mode alarm action, this starts LiteModeService and sets the next lite-mode alarm,
 * which repeats the cycle. Other actions are ignored.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent

import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.utils.WiaTagLogger

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class LiteModeReceiver : Hilt_LiteModeReceiver() {

    @Inject
    lateinit var alarmsHelper: AlarmsHelper

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        const val ACTION_START_LITE_MODE = "action_start_lite_mode"
    }

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)

        if (intent.action == ACTION_START_LITE_MODE) {
            wiaTagLogger.log("starting heartbeat service")

            // The service is started before the alarm is set again, so a failure to start leaves
            // no next alarm.
            LiteModeService.start(context)
            alarmsHelper.setLiteModeAlarm()
        }
    }
}
