/*
 * Draws the send-photo widget with a fixed label, a fixed icon and a tap that fires the
 * ACTION_WIDGET_PHOTO PendingIntent from widgetBroadcastIntent. It has only one state: onUpdate
 * redraws each given instance through updateAppWidget.
 */
package com.jalberix.wiatag.widgets

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.jalberix.wiatag.R
import com.jalberix.wiatag.widgets.WidgetUtils.vectorToBitmap
import com.jalberix.wiatag.widgets.WidgetUtils.widgetBroadcastIntent

/**
 * Виджет - Отправлить фотографию
 *
 */
class PhotoWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            updateAppWidget(context, appWidgetManager, it)
        }
    }

    companion object {
        /**
         * WidgetJobService maps this action to MainActivity with ACTION_PHOTO, or opens
         * MainActivity without that code when no credentials are stored.
         */
        const val ACTION_WIDGET_PHOTO = "ACTION_WIDGET_PHOTO"

        /**
         * Установка данных в виджет
         */
        internal fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, context.getString(R.string.send_photo))
            views.setImageViewBitmap(R.id.imageView, vectorToBitmap(context, R.drawable.ic_widget_send_photo))
            views.setOnClickPendingIntent(R.id.baseLayout, widgetBroadcastIntent(context, ACTION_WIDGET_PHOTO))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
