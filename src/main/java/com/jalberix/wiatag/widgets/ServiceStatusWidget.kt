/*
 * Shows whether LocationTrackingService is running and lets a tap toggle it. When running, it
 * shows the on text and icon, and a tap sends ACTION_WIDGET_STOP_SERVICE. When stopped, it shows
 * the off text and icon, and a tap sends ACTION_WIDGET_START_SERVICE. onUpdate asks
 * isServiceRunning once per refresh, while updateWidget lets callers such as WidgetJobService
 * redraw every placed instance with a known state. The tap action is always the opposite of the
 * state shown, so the shown state has to stay current for a tap to do the expected thing.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.widgets.WidgetUtils.widgetBroadcastIntent

/**
 * Виджет - статус службы отслеживания с возможностью включения
 *
 */
class ServiceStatusWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // The state is checked once before the loop, so every instance in this refresh shows the
        // same state.
        val isServiceRunning = isServiceRunning(context.applicationContext, LocationTrackingService::class.java)
        appWidgetIds.forEach {
            update(context, appWidgetManager, it, isServiceRunning)
        }
    }

    companion object {
        const val ACTION_WIDGET_STOP_SERVICE = "ACTION_WIDGET_STOP_SERVICE"
        const val ACTION_WIDGET_START_SERVICE = "ACTION_WIDGET_START_SERVICE"

        /**
         * Установка данных в виджет
         */
        internal fun update(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, isRunning: Boolean) {
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, context.getString(R.string.tracking))

            if (isRunning) {
                views.setTextViewText(R.id.widgetInfo, context.getString(R.string.on))
                // The icon is set as the ImageView background by calling setBackgroundResource by
                // name, not as a bitmap as the other widgets do.
                views.setInt(
                    R.id.imageView,
                    "setBackgroundResource",
                    R.drawable.ic_widget_status_on_34dp
                )
                // A tap while running asks for a stop. WidgetJobService either stops the service
                // directly or routes the request through MainActivity, depending on
                // canTurnOffService.
                views.setOnClickPendingIntent(
                    R.id.baseLayout,
                    widgetBroadcastIntent(context, ACTION_WIDGET_STOP_SERVICE)
                )
            } else {
                views.setTextViewText(R.id.widgetInfo, context.getString(R.string.off))
                views.setInt(
                    R.id.imageView,
                    "setBackgroundResource",
                    R.drawable.ic_widget_status_off_34dp
                )
                views.setOnClickPendingIntent(
                    R.id.baseLayout,
                    widgetBroadcastIntent(context, ACTION_WIDGET_START_SERVICE)
                )
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Обновляет состояние виджета
         * @param context контекст приложения
         * @param isEnable показывает, запущена ли служба
         */
        fun updateWidget(context: Context, isEnable: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, ServiceStatusWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            // A null or empty id array, meaning no instance is placed, skips the redraw.
            if ((appWidgetIds?.isNotEmpty() == true)) {
                for (appWidgetId in appWidgetIds) {
                    update(context, appWidgetManager, appWidgetId, isEnable)
                }
            }
        }
    }
}
