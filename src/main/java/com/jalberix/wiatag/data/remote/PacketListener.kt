/*
 * Handles the commands and chat messages that the messaging library delivers for this unit, and
 * turns each into local work: torch control, photo requests, log uploads, BLE id changes, config
 * updates, starting or stopping tracking, and position reports. Most handlers first check
 * `notLoggedIn`, which reads the raw credentials entry from the "unit_preferences" store, and
 * return early when no credentials exist. After that check, handlers hand work to services,
 * preferences, the chat database and `eventObservable`, so screens learn of changes through events
 * rather than direct calls. The chat and photo paths build their own notifications and create the
 * channel on Android O and later.
 */
package com.jalberix.wiatag.data.remote

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.media.AudioAttributes
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.gson.JsonParser
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.LogService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.ChatMessage
import com.jalberix.wiatagkit.MessageListener
import com.jalberix.wiatagkit.MessageManager
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PacketListener(
    val context: Context,
    val wiaTagLogger: WiaTagLogger,
    val eventObservable: EventObservable,
    val alarmsHelper: AlarmsHelper,
    val preferences: Preferences,
) : MessageListener() {

    /**
     * Legacy camera handle used only below API 23; it is kept between calls so the torch stays on
     * until the off call releases it and sets it back to null.
     */
    private var camera: Camera? = null
    /**
     * Prefix matched case-sensitively at the start of a chat message; its length is also used to
     * cut the prefix off.
     */
    var BLE_ID_COMMAND = "bleid:"

    override fun torch(messageId: String, isTorchOn: Boolean) {
        // Torch commands are ignored while no credentials are stored.
        if (notLoggedIn()) return

        var parameters: Camera.Parameters?
        if (isTorchOn) {
            try {
                // API 23+ sets torch mode on the first camera id without opening the camera; if
                // the camera list is empty, the `[0]` lookup throws and the inner catch logs it.
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                        manager?.setTorchMode(manager.cameraIdList[0], true)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // Opens the camera only if an earlier on call did not already keep it open.
                    if (camera == null) {
                        camera = Camera.open()
                    }
                    parameters = camera?.parameters
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                    camera?.parameters = parameters
                    // The legacy API needs the preview running for the torch mode to take effect.
                    camera?.startPreview()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT >= 23) {
                    try {
                        val cameraManager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager?
                        cameraManager?.setTorchMode(cameraManager.cameraIdList[0], false)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                } else {
                    // If no camera is held, one is opened just so it can be switched off and
                    // released.
                    if (camera == null) {
                        camera = Camera.open()
                    }
                    parameters = camera?.parameters
                    parameters?.flashMode = Camera.Parameters.FLASH_MODE_OFF
                    camera?.parameters = parameters
                    camera?.stopPreview()
                    // Releasing and clearing the field means the next on call opens a fresh
                    // camera.
                    camera?.release()
                    camera = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getPhoto(commandId: String) {
        if (notLoggedIn()) return

        // Both photo commands share one path; `commandId` is not used by it.
        handleGetPhotoCommand()
    }

    override fun getPhotoCam(commandId: String) {
        if (notLoggedIn()) return

        handleGetPhotoCommand()
    }

    private fun handleGetPhotoCommand() {
        // The notification is shown only when the app is in the background; when it is in the
        // foreground, the event alone reaches the UI.
        if (!MainApplication.isAppInForeground()) {
            showGetPhotoCommandNotification()
        }
        // The count is increased before the event fires, so listeners that read it see the new
        // value.
        preferences.incrementPhotoCommandsCount()
        eventObservable.notify(Event.TAKE_PHOTO_COMMAND_RECEIVED)
    }

    private fun showGetPhotoCommandNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The app name serves as both the channel id and the builder's channel, so the channel
            // must exist before `notify` on O and later.
            val channelId = context.getString(R.string.app_name)
            createNotificationChannel(channelId)
        }

        val notification = NotificationCompat.Builder(
            context,
            context.getString(R.string.app_name)
        )
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.you_have_received_a_photo_request))
            .setSmallIcon(R.drawable.ic_wiatag_logo)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(1000L, 1000L, 1000L, 1000L, 1000L))
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setContentIntent(createPhotoNotificationPendingIntent())
            .build()
        // This assignment replaces every flag the builder set, leaving only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL

        // Fixed id 13, so a new photo request replaces a photo notification that is still showing,
        // rather than adding a second one.
        NotificationManagerCompat.from(context).notify(13, notification)
    }

    override fun logRequest(messageId: String) {
        if (notLoggedIn()) return

        // Without a range, `sendLogs` runs with its default arguments.
        LogService.sendLogs(context)
    }

    override fun logRequest(commandId: String, from: Long, to: Long) {
        if (notLoggedIn()) return

        LogService.sendLogs(context, from, to)
    }

    override fun onChatMessageReceived(messageId: String, chatMessage: ChatMessage?) {
        if (notLoggedIn()) return

        if(chatMessage != null) {
            // "bleid:<id>" switches the BLE id; an empty id also clears the stored BLE status
            val isBleIdCommand = chatMessage.message.startsWith(BLE_ID_COMMAND)
            if (isBleIdCommand) {
                // Example: "bleid:AA:BB:CC" takes the text after the six-character prefix,
                // "AA:BB:CC", drops the colons to get "AABBCC", and lowercases it to "aabbcc". For
                // the plain "bleid:", the id is empty.
                val id = chatMessage.message.substring(BLE_ID_COMMAND.length).replace(":", "").lowercase(Locale.getDefault())
                if (id.isEmpty()) {
                    // `commit()` writes synchronously, so the status is gone before the BLE
                    // restart below reads anything.
                    context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                        .edit()
                        .remove("key_ble_status")
                        .commit()
                }
                // Stored, as a config's id is, so tracking restarts scan for it again.
                preferences.setBleUUID(id)
                (context.applicationContext as MainApplication).restartBle(id)
                // Returns without storing the message or showing a notification, so BLE commands
                // never appear in the chat.
                eventObservable.notify(Event.BLE_CONFIG_CHANGED)
                wiaTagLogger.log("ble command: id = $id")
                return
            }

            // A title becomes the first line, e.g. title "Alert" and message "Go" give
            // "Alert\nGo".
            val chatTitle = if (chatMessage.title != null) chatMessage.title + "\n" else ""
            var text: String = chatTitle + chatMessage.message

            // Both coordinates must be present; with only one, the message is handled as plain
            // text.
            if(chatMessage.latitude != null && chatMessage.longitude != null){
                val attachmentType = ChatAttachmentType.LOCATION.value
                // Formats coordinates as "lat; lon", e.g. "54.1; 27.5". This string goes into the
                // attachment row and is appended to the notification text, but not to the stored
                // text.
                val attachmentData = String.format("%s; %s", chatMessage.latitude, chatMessage.longitude)
                text += "\n" + attachmentData
                // A message with coordinates yields two rows: this one with the location
                // attachment, and the plain row inserted below.
                AppDatabase.getAppDatabase(context).chatDao().insertMessage(ChatMessageEntity(
                    direction = ChatMessageDirection.INCOMING.value,
                    time = Date().time,
                    text = chatTitle + chatMessage.message,
                    attachment = attachmentData,
                    attachmentType = attachmentType,
                    state = ChatMessageState.UNREAD.value
                ))
            }

            // Every non-BLE message stores this row with UNREAD state and the receive time in
            // epoch milliseconds.
            AppDatabase.getAppDatabase(context).chatDao()
                .insertMessage(
                    ChatMessageEntity(
                        direction = ChatMessageDirection.INCOMING.value,
                        time = Date().time,
                        text = chatTitle + chatMessage.message,
                        state = ChatMessageState.UNREAD.value
                    )
                )

            // Fired after the inserts, so screens that reload on this event find the new rows.
            eventObservable.notify(Event.NEW_CHAT_MESSAGE)
            val notification = createNotification(
                text,
                context.getString(R.string.app_name) + " " + context.getString(R.string.chat)
            )
            // Fixed id 11, so a newer chat notification replaces the one still showing.
            NotificationManagerCompat.from(context).notify(11, notification)
        }
    }

    /**
     * Answered the way an applied config is: the stored config goes back to the server.
     */
    override fun remoteConfigRequest(messageId: String) {
        wiaTagLogger.log("command received: config request")
        // Launched in GlobalScope, so this callback returns at once, and the send goes on whether
        // or not the listener is still in use.
        GlobalScope.launch { (context.applicationContext as MainApplication).wiaTagRepository.sendConfig() }
    }

    override fun remoteConfigFromConfiguratorReceive(config: String) {
        wiaTagLogger.log("command received: update config")
        wiaTagLogger.log("received config = $config")

        // Sets the first-start flag synchronously before the config is applied.
        context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE).edit().putBoolean("key_first_start_config", true).commit()

        UpdateConfigService.updateConfig(context, config)
    }

    override fun remoteConfigReceive(commandId: String,config: String) {
        try {
            wiaTagLogger.log("command received: old update config")
            val jsonConfig = JsonParser.parseString(config).asJsonObject
            // A numeric "tm" field marks the new format, which goes straight to the update
            // service. Without it, the fields are read as the old format.
            if (jsonConfig.checkLong("tm") != null) {
                UpdateConfigService.updateConfig(context, config)
                wiaTagLogger.log("received new config = $config")
                return
            } else {
                wiaTagLogger.log("received old config = $config")
                var isChanged = false
                // `!!` throws when no credentials are stored; the catch at the end logs that and
                // stops.
                val credentials = preferences.getCredentials()!!
                jsonConfig.checkString("server_host")?.let {
                    credentials.host = it
                    isChanged = true
                }
                jsonConfig.checkInt("server_port")?.let {
                    credentials.port = it
                    isChanged = true
                }
                jsonConfig.checkString("unique_id")?.let {
                    credentials.uid = it
                    isChanged = true
                }
                // Checked after "unique_id", so when both are present, "unit_id" sets the uid.
                jsonConfig.checkString("unit_id")?.let {
                    credentials.uid = it
                    isChanged = true
                }
                jsonConfig.checkString("unit_password")?.let {
                    credentials.pass = it
                    isChanged = true
                }
                // The connection is set up again only if at least one credential field arrived.
                // Chat and commands are then enabled again on the new connection.
                if (isChanged) {
                    preferences.setCredentials(credentials)
                    MessageManager.initWithHost(
                        context,
                        credentials.host,
                        credentials.port,
                        credentials.uid,
                        credentials.pass
                    )
                    MessageManager.useChat(true)
                    MessageManager.useCommands(true)
                }

                val migrationHelper = MigrationHelper()
                val currentConfig = preferences.getConfig(context)
                // Config time is in seconds, e.g. 12,345,678 ms becomes 12,345 s, so the converted
                // config carries the time of migration.
                currentConfig.tm = Date().time / 1000L
                val config = migrationHelper
                    .convertOldConfig(jsonConfig, currentConfig,
                    {
                        wiaTagLogger.log(it)
                    })
                if (config != null) {
                    // Nothing is applied when the conversion returns null; its messages reach the
                    // log through the callback.
                    UpdateConfigService.updateConfig(context, config.toString())
                }

            }
        } catch (e: Exception) {
            // Any failure, including a parse error or missing credentials, is only logged; nothing
            // is retried.
            wiaTagLogger.log((e.message ?: "Unknown Exception"))
        }
    }

    override fun onStartServiceCommand(commandId: String, time: Int?) {
        if (notLoggedIn()) return

        LocationTrackingService.start(context, LocationTrackingService.START_BY_REMOTE_COMMAND)
        // `time` is in minutes. Null, zero or negative starts tracking with no automatic stop and
        // leaves any stored stop time as it is. Example: 30 stores now + 1,800,000 ms and passes
        // 1800 to the alarm.
        if (time != null && time != 0) {
            if (time > 0) {
                preferences.setTimeToStopByCommandInterval(System.currentTimeMillis() + time * 60 * 1000L)
                alarmsHelper.setStopServiceByCommandDurationAlarm(time * 60L)
            }
        }
        wiaTagLogger.log("command received: start tracking")
    }

    override fun onStopServiceCommand(commandId: String) {
        if (notLoggedIn()) return

        LocationTrackingService.stop(context)
        // Zero clears the stop deadline that a timed start may have stored.
        preferences.setTimeToStopByCommandInterval(0)
        alarmsHelper.cancelStopServiceByCommandDurationAlarm()
        wiaTagLogger.log("command received: stop tracking")
    }

    override fun getPosition(commandId: String) {
        if (notLoggedIn()) return

        CurrentLocationService.sendCurrentLocation(context)
        wiaTagLogger.log("command received: get position")
    }

    private fun notLoggedIn(): Boolean {
        // Logged-in means any string is stored under "KEY_CREDENTIALS", even an empty one; the
        // contents are not parsed.
        val preferences = context
            .getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        val credentials = preferences.getString("KEY_CREDENTIALS", null)
        return credentials == null
    }

    private fun createNotification(text: String, header: String): Notification =
        buildChatNotification(text, header, R.drawable.icon_logo)

    private fun buildChatNotification(
        text: String,
        header: String,
        iconRes: Int,
        flags: Int = Notification.FLAG_AUTO_CANCEL,
    ): Notification {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The header doubles as the channel id, so each distinct header gets its own channel.
            createNotificationChannel(header)
        }
        val notification = NotificationCompat.Builder(context, header)
            .setContentTitle(header)
            .setContentText(text)
            .setSmallIcon(iconRes)
            .setAutoCancel(true)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setCategory(Notification.CATEGORY_MESSAGE)
            .setContentIntent(createNotificationPendingIntent())
            .build()
        // Replaces every flag the builder set with `flags`, which is auto-cancel only by default.
        notification.flags = flags
        return notification
    }

    private fun createNotificationChannel(channelId: String) {
        // The channel's sound uses communication-instant usage; on O and later, sound and
        // vibration come from the channel, not from the builder.
        val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION_COMMUNICATION_INSTANT).build()
        with(context.getSystemService(NotificationManager::class.java)) {
            val channelEntity = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
            channelEntity.enableVibration(true)
            channelEntity.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, audioAttributes)
            // If the system service is null, no channel is created and the call does nothing.
            this?.createNotificationChannel(channelEntity)
        }
    }

    private fun createPhotoNotificationPendingIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            // The extra tells `MainActivity` that it was opened from a photo request.
            putExtra("ACTION_EXTRA", 1)
        }

        // Android 12+ requires an explicit mutability flag. FLAG_UPDATE_CURRENT puts the current
        // extras into an existing PendingIntent with the same request code.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        } else {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }
    }

    private fun createNotificationPendingIntent(): PendingIntent {
        val intent = Intent(context, MainActivity::class.java)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE)
        } else {
            // Before Android 12, no flags are needed; API 31+ takes the mutable flag instead.
            PendingIntent.getActivity(context, 0, intent, 0)
        }
    }
}
