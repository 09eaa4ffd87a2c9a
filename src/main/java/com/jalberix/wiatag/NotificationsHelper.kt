/*
 * Builds the low-priority notifications shown while the app's background work runs, and posts or
 * cancels the one that reports tracking stopped. Each public factory picks a string and an icon
 * and delegates to one private builder. That builder first makes sure the shared channel exists on
 * API 26 and later, then attaches a tap action that opens the main screen. Notification IDs for
 * posting live in the companion.
 */
package com.jalberix.wiatag

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.jalberix.wiatag.presentation.MainActivity
import javax.inject.Inject

class NotificationsHelper @Inject constructor(private val context: Context) {

  /**
   * Like the other create methods, this returns the notification without posting it.
   */
  fun createCurrentLocationNotification(): Notification {
    val smallText = context.getString(R.string.obtaining_your_current_location)
    val res = R.drawable.ic_near_me_24px
    return createNotification(smallText, res)
  }

  fun createSOSNotification(): Notification {
    val smallText = context.getString(R.string.sending_sos)
    val res = R.drawable.ic_baseline_error_24
    return createNotification(smallText, res)
  }

  fun createMainNotification(): Notification {
    val smallText = context.getString(R.string.tracking_is_on)
    val res = R.drawable.icon_logo
    return createNotification(smallText, res)
  }

  fun createSendImageNotification(): Notification {
    val smallText = context.getString(R.string.sending_image)
    val res = R.drawable.ic_baseline_photo_24
    return createNotification(smallText, res)
  }

  fun createSendQRNotification(): Notification {
    val smallText = context.getString(R.string.sending_qr)
    val res = R.drawable.ic_baseline_qr_code_2_24
    return createNotification(smallText, res)
  }

  fun createSendNFCNotification(): Notification {
    val smallText = context.getString(R.string.sending_nfc)
    val res = R.drawable.icon_logo
    return createNotification(smallText, res)
  }

  fun createUpdateConfigNotification(): Notification {
    val smallText = context.getString(R.string.updating_config)
    val res = R.drawable.icon_logo
    return createNotification(smallText, res)
  }

  fun createSendLogNotification(): Notification {
    val smallText = context.getString(R.string.sending_logs)
    val res = R.drawable.icon_logo
    return createNotification(smallText, res)
  }

  fun createSendStatusNotification(): Notification {
    val smallText = context.getString(R.string.sending_status)
    val res = R.drawable.icon_logo
    return createNotification(smallText, res)
  }

  fun createSendBleStatusNotification(): Notification {
    val smallText = context.getString(R.string.sending_beacon_status)
    val res = R.drawable.icon_logo
    return createNotification(smallText, res)
  }

  /**
   * The flag argument is assigned to the built notification's flags, replacing every flag the
   * builder set, including the auto-cancel one. By default only the foreground-service flag
   * remains.
   */
  private fun createNotification(
      smallText: String,
      smallIconResource: Int,
      flag: Int = Notification.FLAG_FOREGROUND_SERVICE
  ): Notification {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Runs on every build. Creating a channel whose ID already exists leaves its importance
      // unchanged and only refreshes its name.
      createNotificationChannel()
    }

    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
      .setContentTitle(smallText)
      .setSmallIcon(smallIconResource)
      .setAutoCancel(true)
      .setPriority(NotificationCompat.PRIORITY_LOW)
      .setCategory(NotificationCompat.CATEGORY_SERVICE)
      .setContentIntent(createNotificationPendingIntent())

    val notification = builder.build()
    notification.flags = flag
    return notification
  }

  @RequiresApi(Build.VERSION_CODES.O)
  private fun createNotificationChannel() {
    val notificationManager = context.getSystemService(NotificationManager::class.java)
    val channel = NotificationChannel(
      CHANNEL_ID,
      context.getString(R.string.app_name),
      NotificationManager.IMPORTANCE_LOW
    )
    notificationManager!!.createNotificationChannel(channel)
  }

  /**
   * Request code 0 with the same intent each time means every notification shares one pending
   * intent that opens MainActivity.
   */
  private fun createNotificationPendingIntent(): PendingIntent {
    val intent = Intent(context, MainActivity::class.java)
    // From API 31 a mutability flag is mandatory, so FLAG_IMMUTABLE is passed; earlier releases
    // pass no flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return PendingIntent.getActivity(
        context,
        0,
        intent,
        PendingIntent.FLAG_IMMUTABLE
      )
    }
    return PendingIntent.getActivity(context, 0, intent, 0)
  }

  /**
   * Posts the tracking-off message under the stop ID with only the auto-cancel flag, so it is a
   * plain dismissable notification rather than a foreground one.
   */
  fun showStopNotification() {
    val notificationManager =
      NotificationManagerCompat.from(context)
    val smallText = context.getString(R.string.tracking_is_off)
    val res = R.drawable.icon_logo
    notificationManager.notify(STOP_SERVICE_NOTIFICATION_ID, createNotification(smallText, res, Notification.FLAG_AUTO_CANCEL))
  }

  fun hideStopNotification() {
    val notificationManager =
      NotificationManagerCompat.from(context)
    // Removes the notification posted by showStopNotification by cancelling the same ID.
    notificationManager.cancel(STOP_SERVICE_NOTIFICATION_ID)
  }

  companion object {
    /**
     * This single channel ID is used by every notification this helper builds.
     */
    const val CHANNEL_ID = "channel"
    /**
     * These are identifiers for posting each kind of notification; posting again with an ID
     * already shown replaces that notification.
     */
    const val MAIN_NOTIFICATION_ID = 1
    const val CURRENT_LOCATION_NOTIFICATION_ID = 2
    const val SOS_NOTIFICATION_ID = 3
    const val SEND_IMAGE_NOTIFICATION_ID = 4
    const val SEND_QR_NOTIFICATION_ID = 5
    const val UPDATE_CONFIG_NOTIFICATION_ID = 6
    const val SEND_LOG_NOTIFICATION_ID = 7
    const val SEND_STATUS_NOTIFICATION_ID = 8
    const val STOP_SERVICE_NOTIFICATION_ID = 9
    const val SEND_NFC_NOTIFICATION_ID = 10
    const val INCOMING_CHAT_MSG_NOTIFICATION_ID = 11
    const val SEND_BLE_NOTIFICATION_ID = 12
    const val SEND_CHAT_NOTIFICATION_ID = 13
    const val SEND_PHOTO_COMMAND_NOTIFICATION_ID = 13
  }
}
