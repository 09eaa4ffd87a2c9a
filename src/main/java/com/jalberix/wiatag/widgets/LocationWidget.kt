/*
 * Draws the send-location widget in one of two states. When enabled, it shows the send-position
 * icon, and a tap fires the ACTION_WIDGET_LOCATION PendingIntent from widgetBroadcastIntent. When
 * disabled, it shows the location-off icon and attaches no click handler. onUpdate always draws
 * the enabled state, while updateWidget lets other code redraw every placed instance in a chosen
 * state. Both paths go through update, which builds the whole RemoteViews from scratch each time,
 * so the provider keeps no state of its own.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R
import com.jalberix.wiatag.widgets.WidgetUtils.vectorToBitmap
import com.jalberix.wiatag.widgets.WidgetUtils.widgetBroadcastIntent

/**
 * Виджет - Отправлить координаты
 *
 */
class LocationWidget : AppWidgetProvider() {

    /**
     * Each system refresh resets all the given instances to enabled, replacing any disabled state
     * set earlier through updateWidget.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            update(context, appWidgetManager, it, true)
        }
    }

    companion object {
        /**
         * WidgetJobService matches this action string and opens MainActivity with the
         * ACTION_LOCATION code.
         */
        const val ACTION_WIDGET_LOCATION = "ACTION_WIDGET_LOCATION"

        /**
         * Установка данных в виджет
         */
        internal fun update(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, isEnabled: Boolean) {
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, context.getString(R.string.send_location))
            if (!isEnabled) {
                views.setImageViewBitmap(R.id.imageView, vectorToBitmap(context, R.drawable.ic_widget_location_off_34dp))
                // No PendingIntent is attached, so a tap on the disabled widget starts nothing.
                views.setOnClickPendingIntent(R.id.baseLayout, null)
            } else {
                views.setImageViewBitmap(R.id.imageView, vectorToBitmap(context, R.drawable.ic_widget_send_position))
                views.setOnClickPendingIntent(R.id.baseLayout, widgetBroadcastIntent(context, ACTION_WIDGET_LOCATION))
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Обновляет состояние виджета
         * @param context контекст приложения
         * @param isEnable показывает можно ли посылать координаты или нет
         */
        fun updateWidget(context: Context, isEnable: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, LocationWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            // getAppWidgetIds may give null or an empty array when no instance is placed, and both
            // cases skip the loop.
            if ((appWidgetIds?.isNotEmpty() == true)) {
                for (appWidgetId in appWidgetIds) {
                    update(context, appWidgetManager, appWidgetId, isEnable)
                }
            }
        }
    }
}
