/*
 * Widget broadcasts only pass through here: onReceive reads nothing from the intent and leaves all
 * of its handling to WidgetJobService, which is queued with the same context and intent.
 */
package com.jalberix.wiatag.widgets

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the widget taps (WidgetUtils.widgetBroadcastIntent) and the service status updates
 * (WidgetUtils.updateServiceStatusWidgetIntent) and hands each intent, action and extras as they
 * are, to WidgetJobService.
 */
class WidgetReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        WidgetJobService.enqueueWork(context, intent)
    }
}
