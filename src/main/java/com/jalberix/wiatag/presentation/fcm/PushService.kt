/*
 * Handles Firebase Cloud Messaging callbacks and acts on messages only when stored credentials
 * exist. An incoming message first broadcasts to RestoreRunningServiceReceiver, then hands any
 * non-empty data payload to MessageManager. A new token is always saved to preferences but is
 * registered with MessageManager only when credentials are present. A private helper builds a
 * notification that opens MainActivity on a channel with the id Default.
 */
package com.jalberix.wiatag.presentation.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver
import com.jalberix.wiatagkit.MessageManager

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

@AndroidEntryPoint
class PushService() : Hilt_PushService() {

    /**
     * Injected by Hilt before the callbacks run; the qualifier selects which Preferences binding
     * is used.
     */
    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Without credentials the message is dropped entirely, and no broadcast is sent either.
        if (preferences.getCredentials() == null) {
            return
        }

        // Sent before the payload check, so even a message with no data triggers the receiver.
        sendBroadcast(Intent(this, RestoreRunningServiceReceiver::class.java))
        val data = remoteMessage.data
        if (data.isNotEmpty()) {
            MessageManager.handleFcmMessage(data)
        }
    }

    private fun addNotification(message: String) {
        val context = this@PushService
        val intent = Intent(context, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        var flags = PendingIntent.FLAG_ONE_SHOT
        // From Android 12 a PendingIntent must declare its mutability, so FLAG_MUTABLE is added on
        // those versions.
        flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags or PendingIntent.FLAG_MUTABLE
        } else {
            flags
        }
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, flags)
        val notificationBuilder = NotificationCompat.Builder(context, "Default")
            .setSmallIcon(R.mipmap.ic_launcher) //отображаемый значок
            .setContentText(message) //текст уведомления
            .setAutoCancel(true) // автоматически закрыть уведомление после нажатия
            .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notification channels exist from Android 8; creating a channel with an existing id does
        // not add a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel =
                NotificationChannel("Default", "Default channel",
                    NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
        }
        // The fixed id 0 replaces any earlier notification posted by this method.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onNewToken(s: String) {
        // Stored even without credentials; registration happens only when credentials are present.
        preferences.setFcmToken(s)
        if (preferences.getCredentials() != null) {
            MessageManager.registerFcmToken(this, s)
        }
    }
}
