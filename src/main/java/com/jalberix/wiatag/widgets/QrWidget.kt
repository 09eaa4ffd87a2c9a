/*
 * Draws the show-QR widget with a fixed label, a fixed icon and a tap that fires the
 * ACTION_WIDGET_QR PendingIntent from widgetBroadcastIntent. There is a single state: onUpdate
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
 * Виджет - Показать QR код
 *
 */
class QrWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        appWidgetIds.forEach {
            updateAppWidget(context, appWidgetManager, it)
        }
    }

    companion object {
        /**
         * WidgetJobService maps this action to MainActivity with ACTION_QR, or opens MainActivity
         * without that code when no credentials are stored.
         */
        const val ACTION_WIDGET_QR = "ACTION_WIDGET_QR"

        /**
         * Установка данных в виджет
         */
        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetId: Int) {
            val views = RemoteViews(context.packageName, R.layout.widget_base)
            views.setTextViewText(R.id.widgetName, context.getString(R.string.send_qr))
            views.setImageViewBitmap(R.id.imageView, vectorToBitmap(context, R.drawable.ic_widget_send_qr))
            views.setOnClickPendingIntent(R.id.baseLayout, widgetBroadcastIntent(context, ACTION_WIDGET_QR))
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
