/*
 * Builds intents that send widget actions and service-status updates to WidgetReceiver, turns
 * vector drawables into bitmaps, and shows centred toasts with an icon. The status intent carries
 * the running flag as a boolean extra under SERVICE_STATUS. Toasts are posted to the main looper,
 * so callers may use them from any thread.
 */
package com.jalberix.wiatag.widgets

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import com.jalberix.wiatag.dpToPx

object WidgetUtils {
    /**
     * Every broadcast PendingIntent uses this code, so they differ only by action, which takes
     * part in intent matching.
     */
    private const val REQUEST_CODE = 1
    const val WIDGET_ACTION_EXTRA = "WIDGET_ACTION_EXTRA"
    const val ACTION_UPDATE_SERVICE_STATUS_WIDGET = "ACTION_UPDATE_SERVICE_STATUS_WIDGET"
    const val SERVICE_STATUS = "SERVICE_STATUS"

    fun updateServiceStatusWidgetIntent(context: Context, isWorking: Boolean) =
        Intent(context, WidgetReceiver::class.java).apply {
            action = ACTION_UPDATE_SERVICE_STATUS_WIDGET
            putExtra(SERVICE_STATUS, isWorking)
        }

    fun widgetBroadcastIntent(context: Context, action: String): PendingIntent =
        PendingIntent.getBroadcast(context, REQUEST_CODE,
            Intent(context, WidgetReceiver::class.java)
                .also {
                    it.action = action
                },
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                0
            }
        )

    fun vectorToBitmap(context: Context, @DrawableRes vectorDrawable: Int): Bitmap {
        // Throws if the resource cannot be loaded as a drawable.
        val vector = AppCompatResources.getDrawable(context, vectorDrawable)!!
        val bitmap = Bitmap.createBitmap(vector.intrinsicWidth, vector.intrinsicHeight,
            Bitmap.Config.ARGB_8888)
        val myCanvas = Canvas(bitmap)
        // The bounds cover the whole canvas, so the vector is drawn at its intrinsic size and
        // fills the bitmap.
        vector.bounds = Rect(0, 0, myCanvas.width, myCanvas.height)
        vector.draw(myCanvas)
        return bitmap
    }

    fun showToast(context: Context, @StringRes message: Int, @DrawableRes vectorDrawable: Int) {
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
                // Text toasts have no view on newer platform versions
                (view as? LinearLayout)?.addView(ImageView(context).apply {
                    setPadding(0, dpToPx(8f), 0, 0)
                    setImageResource(vectorDrawable)
                }, 0)
                show()
            }
        }
    }
}
