/*
 * Draws the SOS widget in one of two states. When enabled, it shows the SOS icon, and a tap fires
 * the ACTION_WIDGET_SOS PendingIntent from widgetBroadcastIntent. When disabled, it shows the
 * SOS-off icon and attaches no click handler. onUpdate always draws the enabled state, while
 * updateWidget lets other code set the state on every placed instance. Both go through update,
 * which rebuilds the full RemoteViews each time.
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
 * Виджет - Экстренные сообщения SOS
 *
 */
class SosWidget : AppWidgetProvider() {
    /**
     * System refreshes always draw the enabled state, replacing any disabled state set earlier
     * through updateWidget.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            update(
                context,
                appWidgetManager,
                it,
                true
            )
        }
    }

    companion object {
        /**
         * WidgetJobService maps this action to MainActivity with the ACTION_SOS code.
         */
        const val ACTION_WIDGET_SOS = "ACTION_WIDGET_SOS"

        /**
         * Установка данных в виджет
         */
        internal fun update(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int, isEnabled: Boolean) {
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, context.getString(R.string.send_sos))
            if (!isEnabled) {
                views.setImageViewBitmap(
                    R.id.imageView,
                    vectorToBitmap(
                        context,
                        R.drawable.ic_widget_sos_off_34dp
                    )
                )
                // No PendingIntent is attached, so a tap on the disabled widget starts nothing.
                views.setOnClickPendingIntent(R.id.baseLayout, null)
            } else {
                views.setImageViewBitmap(R.id.imageView, vectorToBitmap(context, R.drawable.ic_widget_sos))
                views.setOnClickPendingIntent(R.id.baseLayout, widgetBroadcastIntent(context, ACTION_WIDGET_SOS))
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

        /**
         * Обновляет состояние виджета
         * @param context контекст приложения
         * @param isEnable показывает можно ли посылать экстренное сообщение
         */
        fun updateWidget(context: Context, isEnable: Boolean) {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val componentName = ComponentName(context, SosWidget::class.java)
            val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
            // getAppWidgetIds may give null or an empty array when no SOS widget is placed, and
            // both cases skip the loop.
            if ((appWidgetIds?.isNotEmpty() == true)) {
                for (appWidgetId in appWidgetIds) {
                    update(context, appWidgetManager, appWidgetId, isEnable)
                }
            }
        }
    }
}
