/*
 * Implements WiaTagRepository by routing each request to the TCP kit, the HTTP API, Preferences or
 * Room. Every outgoing message is first a MessageEntity from createMessageEntity, is turned into
 * the kit's Message by toMessage only when it is sent, and goes out through sendMessage, which
 * stores it in Room on failure so unloadUnsentMessages can send it later. Kit calls go through
 * configureKit, which sets the kit up from stored credentials once per process or after they
 * change, and through kitCall, which turns timeouts and exceptions into ERROR results. Sends shown
 * in the chat keep a chat row keyed by the message time and update its state afterwards, while
 * outcomes reach the UI through eventObservable and the last error kept in Preferences.
 */
package com.jalberix.wiatag.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import androidx.core.location.LocationManagerCompat
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.LocationsDao
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.Utils
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.MigrationHelper
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Lbs
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.util.Date
import kotlin.coroutines.cancellation.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.jalberix.wiatag.data.models.WidgetModel as StoredWidgetModel
import com.jalberix.wiatagkit.Location as KitLocation

/**
 * The app's one repository: messages go out through the TCP kit (WiaTagKitSource) and wait in
 * Room while they cannot; account and unit calls go to the HTTP API (WialonRemote); settings,
 * widgets and state live in Preferences; the chat history in Room.
 */
class WiaTagRepositoryImpl(
    internal val wiaTagKitSource: WiaTagKitSource,
    private val wialonRemote: WialonRemote,
    private val wiaTagLogger: WiaTagLogger,
    private val locationsDao: LocationsDao,
    private val chatDao: ChatDao,
    internal val preferences: Preferences,
    private val deviceDataProvider: DeviceDataProvider,
    private val context: Context,
    private val eventObservable: EventObservable,
    private val migrationHelper: MigrationHelper
) : WiaTagRepository {

    companion object {
        // The kit takes at most 255 messages in one batch.
        private const val MAX_BATCH_SIZE = 255
        /**
         * Longest side, in pixels, that a resized image may have; readImage scales larger images
         * down to it.
         */
        private const val MAX_IMAGE_SIDE = 1024
        /**
         * JPEG quality on Android's 0 to 100 scale, used whenever readImage recompresses an image.
         */
        private const val IMAGE_JPEG_QUALITY = 80
    }

    /**
     * Keeps unloadUnsentMessages runs from overlapping, so two runs do not read and send the same
     * stored rows together.
     */
    private val unloadMutex = Mutex()

    /**
     * Scope for work callers do not wait on, such as migration steps and the login event; the
     * SupervisorJob keeps one failed job from cancelling the others, and Dispatchers.IO keeps the
     * work off the main thread.
     */
    private val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The kit keeps host and port in memory only, so after a process start it is configured again
     * from the stored credentials before the first send.
     */
    @Volatile
    private var isKitConfigured = false

    //region Migration

    override fun migrateIfNeeded() {
        // Runs only while the migration flag is set; the finally block clears it whatever happens,
        // so migration is tried at most once.
        if (!preferences.isMigrationNeeded()) return
        try {
            val oldConfig = OldRemoteConfigHelper.exportConfig(context)
            // A missing or unreadable old port falls back to the default port of Credentials.
            val port = try {
                OldRemoteConfigHelper.getIntPref(context, OldPreferences.KEY_SERVER_PORT)
            } catch (e: Exception) {
                Credentials("", "").port
            }
            // Absent old values become empty strings, so a missing value does not stop the
            // credentials from being stored.
            val credentials = Credentials(
                OldRemoteConfigHelper.getStringPref(context, OldPreferences.KEY_UNIT_ID) ?: "",
                OldRemoteConfigHelper.getStringPref(context, OldPreferences.KEY_UNIT_PASSWORD) ?: "",
                OldRemoteConfigHelper.getStringPref(context, OldPreferences.KEY_SERVER_HOST) ?: "",
                port
            )
            preferences.setCredentials(credentials)
            // Clearing the flag makes configureKit set the kit up from the migrated credentials
            // before the next send.
            isKitConfigured = false
            // Stored messages and chat history are migrated before the caller goes on; the
            // remaining steps run in the background so the caller does not wait for them.
            Utils.migrateBlackBox(context)
            Utils.migrateChatMessages(context)
            backgroundScope.launch {
                try {
                    migrateFcm(credentials)
                    if (oldConfig.isNotEmpty()) {
                        val currentConfig = preferences.getConfig(context)
                        // The config's tm is set to now in Unix seconds, milliseconds divided by
                        // 1000, before the old settings are merged into it.
                        currentConfig.tm = Date().time / 1000L
                        // convertOldConfig gets a logging callback; saveMigratedConfig runs only
                        // when it returns a non-null config.
                        migrationHelper.convertOldConfig(
                            JsonParser.parseString(oldConfig).asJsonObject,
                            currentConfig
                        ) { wiaTagLogger.log(it) }?.let { saveMigratedConfig(it) }
                    }
                } catch (e: Exception) {
                    // A failure in the background steps is only logged; credentials and local data
                    // were already migrated.
                    wiaTagLogger.log(e)
                }
            }
        } catch (e: Exception) {
            wiaTagLogger.log(e)
        } finally {
            preferences.setMigrationNeeded(false)
        }
    }

    //endregion

    //region Messages

    override suspend fun saveMessages(messages: List<MessageEntity>): Result<*> =
        Result.success(locationsDao.insertMessages(messages))

    /**
     * Sends one message at once; when it cannot go out it is kept in Room, so that
     * unloadUnsentMessages sends it later.
     */
    override suspend fun sendMessage(messageEntity: MessageEntity): Result<*> {
        // Building can throw, for instance when an image cannot be read; the error is returned and
        // nothing is stored in Room.
        val message = try {
            messageEntity.toMessage()
        } catch (e: Exception) {
            wiaTagLogger.log(e)
            return Result.error(e.message ?: "Exception", null)
        }
        // Sets the kit up from stored credentials if this process has not done so yet; without
        // credentials the kit is left as it is.
        configureKit()
        val result = kitCall { wiaTagKitSource.sendMessage(message) }
        if (result.status == Status.SUCCESS) {
            onSent()
        } else {
            // Only a failed send is kept; the entity is stored with all its fields, so
            // unloadUnsentMessages rebuilds the same message, image included, when it retries.
            locationsDao.insertMessages(listOf(messageEntity))
            onSendError(result.message)
        }
        return result
    }

    /**
     * Sends what Room holds, in the DAO's order (newest first), in batches; each batch that the
     * server took is deleted. A failing batch stops the run and stays stored.
     */
    override suspend fun unloadUnsentMessages(): Result<*> = unloadMutex.withLock {
        configureKit()
        var sentCount = 0
        // Room is read again after each full pass, so messages stored while this run was sending,
        // by failing sendMessage calls for one, go out in the same run; the loop ends when a read
        // finds nothing, or returns on the first failed batch.
        while (true) {
            val stored = locationsDao.getAllMessages()
            if (stored.isEmpty()) break
            // For example, 600 stored messages go out as batches of 255, 255 and 90.
            for (chunk in stored.chunked(MAX_BATCH_SIZE)) {
                val messages = ArrayList<Message>()
                val unreadable = ArrayList<Long>()
                chunk.forEach { entity ->
                    try {
                        messages.add(entity.toMessage())
                    } catch (e: Exception) {
                        // A message that can no longer be built (its image is gone, for one) is
                        // dropped, or it would block every later batch.
                        wiaTagLogger.log(e)
                        unreadable.add(entity.id)
                    }
                }
                // Unreadable rows are deleted at once so the next pass of the outer loop does not
                // meet them again.
                if (unreadable.isNotEmpty()) locationsDao.deleteMessages(unreadable)
                // A chunk with no buildable message sends nothing; its rows are already deleted,
                // so the loop moves to the next chunk.
                if (messages.isEmpty()) continue
                val result = kitCall { wiaTagKitSource.sendMessages(messages) }
                // Earlier batches have already been deleted, so a failure leaves only this batch
                // and the ones after it in Room; the error is recorded and returned, and onSent is
                // not called even if earlier batches went out.
                if (result.status != Status.SUCCESS) {
                    onSendError(result.message)
                    return@withLock result
                }
                // Only rows whose messages were in the sent batch are deleted here; the unreadable
                // ones were removed above.
                locationsDao.deleteMessages(chunk.map { it.id }.filterNot { it in unreadable })
                sentCount += messages.size
            }
        }
        // The result's data is the number of messages sent, 0 when Room was empty.
        if (sentCount > 0) onSent()
        Result.success(sentCount)
    }

    override suspend fun getMessagesCount(): Long = locationsDao.getMessagesCount()

    /**
     * The entity carries only type, text and time, with no position, battery or cell data, unlike
     * those made by createMessageEntity.
     */
    override fun prepareTextMessage(text: String): MessageEntity =
        MessageEntity(type = MessageType.TEXT_MESSAGE.value, textValue = text, time = System.currentTimeMillis())

    override suspend fun sendImage(
        imageName: String?,
        imagePath: String?,
        location: Location?,
        text: String?,
        isPhoto: Boolean
    ): Result<*> {
        // Quality comes from the config's photo or image widget settings, chosen by isPhoto; when
        // those settings are missing, quality is null, which is not 0, so the image is sent
        // unresized.
        val widgets = preferences.getConfig(context).widgetsList?.widgets
        val quality = if (isPhoto) widgets?.sendPhoto?.photoQuality else widgets?.sendImage?.imageQuality
        val entity = createMessageEntity(MessageType.IMAGE_MESSAGE, location).apply {
            this.imagePath = imagePath
            this.textValue = text
            // Quality 0 is the low one: such images are scaled down before sending.
            this.isNeedToResize = quality == 0
        }
        val attachmentType = if (isPhoto) ChatAttachmentType.CAMERA else ChatAttachmentType.IMAGE
        return sendWithChatRow(entity, text, imagePath, attachmentType)
    }

    override suspend fun sendImage(imageName: String?, image: ByteArray?, location: Location?): Result<*> {
        if (image == null) return Result.error("No image", null)
        val time = System.currentTimeMillis()
        // The bytes are written to a file first, so the message refers to a path and can be
        // rebuilt from Room if it has to wait.
        val directory = File(context.filesDir, "images").apply { mkdirs() }
        // Without a name the file is named img_ plus the send time in milliseconds, with a .jpg
        // ending; an existing file of the same name is overwritten.
        val file = File(directory, imageName ?: "img_$time.jpg")
        file.writeBytes(image)
        // The same time stamps the message, names the file and becomes the chat row's key in
        // sendWithChatRow.
        val entity = createMessageEntity(MessageType.IMAGE_MESSAGE, location, time).apply {
            this.imagePath = file.absolutePath
            // These bytes go out as they are; readImage neither scales nor recompresses them.
            this.isNeedToResize = false
        }
        return sendWithChatRow(entity, null, file.absolutePath, ChatAttachmentType.IMAGE)
    }

    override suspend fun sendStatus(statusName: String, statusId: Int?, location: Location?): Result<*> {
        val entity = createMessageEntity(MessageType.LOCATION_MESSAGE, location).apply {
            this.status = statusName
            this.statusId = statusId
        }
        // The last status is saved before sending, so it changes even when the send fails and the
        // message waits in Room.
        preferences.saveLastStatus(statusName)
        return sendMessage(entity)
    }

    override suspend fun sendSOnEvent(param: Int): Result<*> = sendParam(ParamNames.S_ON, param)

    override suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<*> =
        sendParam(ParamNames.QUERY_PHOTO_DECLINE, value)

    override suspend fun sendText(text: String, location: Location?): Result<*> =
        sendMessage(createMessageEntity(MessageType.TEXT_MESSAGE, location).apply { textValue = text })

    /**
     * from and to are in seconds, like the current time divided by 1000 below; with both 0 and the
     * clock at 5,000,500 ms, until becomes 5001, one second past now, so entries from the current
     * second are included.
     */
    override suspend fun sendLogs(from: Long, to: Long): Result<*> {
        // A log request without a period reaches here as 0, 0 (LogService): the whole stored log
        // up to now is sent.
        val until = if (from == 0L && to == 0L) System.currentTimeMillis() / 1000 + 1 else to
        val filePath = wiaTagLogger.getLogsFilePath(from, until, preferences.getConfig(context))
        // An empty path from the logger means nothing was logged in the period, and nothing is
        // sent.
        if (filePath.isEmpty()) return Result.error("No logs for this period", null)
        configureKit()
        // Logs go to the kit as a file; unlike messages, a failed log send is not stored for
        // later.
        return kitCall { wiaTagKitSource.sendLogs(filePath) }
    }

    override suspend fun sendQR(text: String?, location: Location?): Result<*> {
        val entity = createMessageEntity(MessageType.QR_MESSAGE, location).apply {
            // With paramName set, toMessage sends the scanned text as the QR param rather than as
            // message text; NFC below works the same way.
            paramName = ParamNames.QR
            textValue = text
        }
        return sendWithChatRow(entity, null, text, ChatAttachmentType.QR)
    }

    override suspend fun sendNFC(text: String?, location: Location?): Result<*> {
        val entity = createMessageEntity(MessageType.NFC_MESSAGE, location).apply {
            paramName = ParamNames.NFC
            textValue = text
        }
        return sendWithChatRow(entity, null, text, ChatAttachmentType.NFC)
    }

    override suspend fun sendCurrentLocation(location: Location?): Result<*> {
        // A location send needs a position; null returns an error before anything is stored or
        // sent.
        if (location == null) return Result.error("No location", null)
        val entity = createMessageEntity(MessageType.LOCATION_MESSAGE, location)
        // The chat row shows the position as latitude and longitude separated by a semicolon,
        // built by toAttachment.
        return sendWithChatRow(entity, null, location.toAttachment(), ChatAttachmentType.LOCATION)
    }

    override suspend fun sendTextMessage(location: Location, text: String): Result<*> {
        val entity = createMessageEntity(MessageType.TEXT_MESSAGE, location).apply { textValue = text }
        // Text and position go as one message; the chat row shows the text with the position as
        // its attachment.
        return sendWithChatRow(entity, text, location.toAttachment(), ChatAttachmentType.LOCATION)
    }

    override suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*> =
        Result.success(chatDao.insertMessages(messages.map {
            // Rows are keyed by the message time, which sendChatMessage later uses to mark each
            // row sent or failed; these rows carry no attachment.
            ChatMessageEntity(
                direction = ChatMessageDirection.OUTGOING.value,
                time = it.time,
                text = it.textValue,
                state = ChatMessageState.SENDING.value
            )
        }))

    override fun deleteChatMessage(time: Long) {
        // Rows are matched by time, the key that saveChatMessage and sendWithChatRow store.
        chatDao.deleteMessages(listOf(time))
    }

    /**
     * The chat row saved under the same time by saveChatMessage is marked sent or failed.
     */
    override suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<*> {
        // The given time also stamps the message, so it matches the chat row's key.
        val entity = createMessageEntity(MessageType.TEXT_MESSAGE, location, time).apply { textValue = text }
        val result = sendMessage(entity)
        updateChatState(time, result)
        return result
    }

    override suspend fun sendSos(loc: Location?): Result<*> {
        val entity = createMessageEntity(MessageType.SOS_MESSAGE, loc)
        // The chat row shows the localized SOS text; the message itself carries the SOS flag that
        // toMessage sets for this type.
        return sendWithChatRow(entity, null, context.getString(R.string.sos_message), ChatAttachmentType.SOS)
    }

    /**
     * A heartbeat has no position: it carries only the time, battery level and cell data.
     */
    override suspend fun sendHeartBeat(): Result<*> =
        sendMessage(createMessageEntity(MessageType.LOCATION_MESSAGE, null))

    override suspend fun sendLoginEvent(): Result<*> = sendParam(ParamNames.FIRST_START, 1)

    override suspend fun sendLogoutEvent(): Result<*> = sendParam(ParamNames.LOGOUT, 1)

    override suspend fun sendBleStateEvent(location: Location?): Result<*> {
        val entity = createMessageEntity(MessageType.LOCATION_MESSAGE, location).apply {
            // The beacon state held in preferences is sent as the BLE param by toMessage.
            isBeaconAvailable = preferences.getBleStatusToSend()
        }
        return sendMessage(entity)
    }

    override suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<*> {
        val entity = createMessageEntity(MessageType.LOCATION_MESSAGE, location, time).apply {
            // params is a JSON array that addJsonParams reads when the message is built; the given
            // time stamps the message.
            paramsInJson = params
        }
        return sendMessage(entity)
    }

    //endregion

    //region Login

    override suspend fun loginHostPort(credentials: Credentials): Result<Boolean> {
        // The current FCM token is sent along with the login.
        val result = kitCall { wiaTagKitSource.login(credentials, preferences.getFcmToken()) }
        if (result.status != Status.SUCCESS) {
            // The kit now holds the refused credentials; the stored ones are set again before the
            // next send.
            isKitConfigured = false
            return Result.error(result.message ?: "Exception", null)
        }
        // After a successful login the kit holds these credentials, so onLoggedIn marks it
        // configured and stores them for later process starts.
        onLoggedIn(credentials)
        return Result.success(true)
    }

    /**
     * Checks every known host at once; the first that takes the unit's login is saved, the other
     * checks are cancelled, and the unit then logs in there.
     */
    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> = coroutineScope {
        // isCompleted is read after every check has ended to decide success, and the error text
        // gathers each host's timeout message; Ref holders let the check coroutines change both.
        val isCompleted = Ref.BooleanRef()
        val exceptionHostMessage = Ref.ObjectRef<String>().apply { element = "" }
        val asyncs = ArrayList<Deferred<Any>>()
        getKnownHosts(credentials).forEach { (host, port) ->
            asyncs.add(async(start = CoroutineStart.LAZY) {
                try {
                    checkLoginHost(host, credentials, port, isCompleted, asyncs, exceptionHostMessage)
                } catch (e: TimeoutCancellationException) {
                    // A host that times out adds a line with its name and the timeout message; the
                    // other checks keep running.
                    exceptionHostMessage.element += "\nhost: $host ${e.message}"
                }
            })
        }
        // All checks are started before any is awaited, so they run at the same time rather than
        // one after another.
        asyncs.forEach { it.start() }
        asyncs.forEach {
            try {
                it.await()
            } catch (e: CancellationException) {
                // The checks the first working host cancelled end here.
            }
        }
        if (isCompleted.element) {
            // Credentials in preferences are preferred, falling back to the ones passed in when
            // none are stored.
            val saved = preferences.getCredentials() ?: credentials
            loginWithFcm(saved)
            onLoggedIn(saved)
            Result.success(true)
        } else {
            // An empty error text, when there were no hosts or no check recorded a timeout,
            // becomes "No host to check".
            Result.error(exceptionHostMessage.element.ifEmpty { "No host to check" }, null)
        }
    }

    /**
     * Logs out whatever the server answers: the session is closed on the server when it can be,
     * and the unit's credentials, unsent messages and chat are cleared here. The data is false, as
     * the unit is no longer logged in.
     */
    override suspend fun logout(): Result<Boolean> {
        // The kit steps run only while credentials are stored, so a second logout skips them.
        if (preferences.getCredentials() != null) {
            configureKit()
            // The logout event goes out before the session is closed; unsent, it is dropped below.
            sendLogoutEvent()
            // A failed kit logout is only logged and does not stop the local clean-up.
            val result = kitCall { wiaTagKitSource.logout() }
            if (result.status != Status.SUCCESS) wiaTagLogger.log("logout: ${result.message}")
        }
        // The HTTP session is closed only when a session id was kept from tokenLogin; a failure
        // there is logged and ignored.
        val sid = preferences.getSid()
        if (!sid.isNullOrEmpty()) {
            try {
                wialonRemote.logout(preferences.getServerUrl(), sid)
            } catch (e: Exception) {
                wiaTagLogger.log(e)
            }
        }
        // Preferences, unsent messages and chat are cleared only after both remote steps, because
        // those steps read the credentials and session id from preferences.
        preferences.clear()
        locationsDao.clearTable()
        chatDao.clearTable()
        isKitConfigured = false
        // Lets the UI read the last error again now that the preferences are cleared.
        eventObservable.notify(Event.ERROR_UPDATED)
        return Result.success(false)
    }

    override suspend fun isAlreadyLoggedIn(): Result<Boolean> {
        // Checking the login also sets up the kit from stored credentials, so a restored session
        // can send at once.
        configureKit()
        return Result.success(preferences.getCredentials() != null)
    }

    override suspend fun getLastStatus(): Pair<String, Long> = preferences.getLastStatus()

    /**
     * Logs in on the HTTP API with an OAuth token; the session id, user id and gateway address are
     * kept for the unit list, unit creation and the unit's login.
     */
    override suspend fun tokenLogin(authToken: String): Result<String> {
        val session = try {
            wialonRemote.loginToken(preferences.getServerUrl(), authToken, BuildConfig.APPLICATION_ID)
        } catch (e: Exception) {
            // A refused token or a network fault is the screen's error, not a crash.
            return Result.error(e.message ?: "Exception", null)
        }
        preferences.setSid(session.sid)
        preferences.setUSerId(session.userId)
        preferences.setHwIp(session.hwIp)
        // The server may give another base URL for the account; an empty one keeps the current
        // URL.
        if (session.baseUrl.isNotEmpty()) preferences.setServerUrl(session.baseUrl)
        return Result.success(session.sid)
    }

    /**
     * Deletes the OAuth token once the unit is logged in; with no token kept there is nothing to
     * delete.
     */
    override suspend fun deleteToken(): Result<Boolean> {
        val token = preferences.unitPreferences.getString(KEY_AUTH_TOKEN, null)
        val sid = preferences.getSid()
        // Without a token or a session id no request is made, and the result is a success with
        // false.
        if (token.isNullOrEmpty() || sid.isNullOrEmpty()) return Result.success(false)
        val params = JsonObject().apply {
            addProperty("callMode", "delete")
            addProperty("token", token)
        }
        // The token is deleted through the HTTP API with a JSON body holding callMode "delete" and
        // the token.
        val result = wialonRemote.deleteToken(preferences.getServerUrl(), params.toString(), sid)
        if (result.status == Status.SUCCESS) {
            // The local token is removed only after the server deleted it; commit writes the
            // change synchronously.
            preferences.unitPreferences.edit().remove(KEY_AUTH_TOKEN).commit()
        }
        // The server's status and message are passed on, and missing data becomes false.
        return Result(result.status, result.data ?: false, result.message)
    }

    override suspend fun getCredentials(): Result<Credentials> =
        preferences.getCredentials()?.let { Result.success(it) } ?: Result.error("Not logged in", null)

    override suspend fun getWialonUserName(): Result<String> =
        preferences.getWialonUserName()?.takeIf { it.isNotEmpty() }?.let { Result.success(it) }
            ?: Result.error("No unit name", null)

    override suspend fun getLastError(): String? = preferences.getLastError()

    override suspend fun getUnitList(): Result<MutableList<UnitModel>> {
        val sid = preferences.getSid()
        if (sid.isNullOrEmpty()) return Result.error("Not logged in", null)
        // The answer pairs the unit list with the port of the unit's hardware type; a port of 0 or
        // less is not stored, and the list is returned either way.
        val result = wialonRemote.getUnitsListAndPort(preferences.getServerUrl(), sid)
        val data = result.data ?: return Result.error(result.message ?: "Exception", null)
        // The port of the unit's hardware type is the one its gateway listens on.
        if (data.second > 0) preferences.setUnitPort(data.second)
        return Result.success(data.first)
    }

    override suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String
    ): Result<Boolean> {
        val sid = preferences.getSid()
        // Without a session the error carries false as its data.
        if (sid.isNullOrEmpty()) return Result.error("Not logged in", false)
        val unitModel = UnitModel(uid = unitId, psw = password, name = unitName, phone = phone)
        return wialonRemote.createUnitAndUpdate(preferences.getUserId(), unitModel, preferences.getServerUrl(), sid)
    }

    /**
     * Without a host the unit's gateway is looked for among the known hosts.
     */
    override suspend fun connectUnit(credentials: Credentials, unitName: String?): Result<Boolean> {
        // An empty host makes loginCheckingHosts try each known host; otherwise the given host and
        // port are used directly.
        val result = if (credentials.host.isEmpty()) loginCheckingHosts(credentials) else loginHostPort(credentials)
        // The unit name is stored only after a successful login.
        if (result.status == Status.SUCCESS) preferences.setWialonUserName(unitName)
        return result
    }

    //endregion

    //region Config and settings

    override suspend fun saveConfig(config: Config): Result<*> {
        // The config is stored and announced before it is sent, so local settings change even when
        // the server does not get them; sendConfig then records whether it did.
        preferences.setConfig(context, config)
        eventObservable.notify(Event.SETTINGS_UPDATE)
        return sendConfig()
    }

    override suspend fun getConfig(): Result<Config> = Result.success(preferences.getConfig(context))

    override suspend fun sendConfig(errorTm: Long?): Result<*> {
        configureKit()
        // With errorTm the kit reports a config error for that time instead of sending the config.
        val result = if (errorTm != null) {
            kitCall { wiaTagKitSource.sendConfigError(errorTm) }
        } else {
            kitCall { wiaTagKitSource.sendConfig(preferences.getConfig(context)) }
        }
        // The not-sent flag follows every attempt: set on failure, cleared on success.
        preferences.setConfigNotSent(result.status != Status.SUCCESS)
        return result
    }

    override suspend fun getCurrentScreen(): Result<Int> = Result.success(preferences.getCurrentScreen())

    override suspend fun setCurrentScreen(screen: Int): Result<Boolean> {
        preferences.setCurrentScreen(screen)
        return Result.success(true)
    }

    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        // Only the stored form of each widget is kept: type, visibility, position and whether it
        // is extended.
        preferences.setWidgets(widgets.map { it.toStoredWidget() })
        eventObservable.notify(Event.SETTINGS_UPDATE)
        return Result.success(true)
    }

    /**
     * Each widget joins its place on the screen (kept per unit) with its settings from the config
     * and the state it shows: unread chat messages, the chosen status, the beacon state.
     */
    override suspend fun getWidgets(): Result<List<WidgetModel>> {
        val widgets = preferences.getConfig(context).widgetsList?.widgets
        val status = preferences.getStatusToSendConfig()
        val lastStatus = preferences.getLastStatus()
        val unreadMessages = chatDao.getUnreadMessagesCount()
        // Stored widgets give type, position and extension, and the finished list is sorted by
        // WidgetPositionComparator.
        val result = preferences.getWidgets().map { stored ->
            WidgetModel(stored.widgetType.type, stored.position, stored.isExtended).apply {
                // Visibility starts from the stored flag and is then ANDed with the config's,
                // where a missing config flag counts as visible and a missing enabled flag counts
                // as enabled; stored visible with config isVisible false gives a hidden widget.
                isVisible = stored.isVisible
                when (widgetType) {
                    // When a widget's config section is absent, these fields keep whatever values
                    // WidgetModel gives them.
                    WidgetType.SEND_SOS -> widgets?.sos?.let {
                        canEdit = it.canEdit
                        isEnabled = it.isEnabled ?: true
                        isVisible = isVisible && (it.isVisible ?: true)
                        emergencyNumber = it.emergencyNumber
                    }
                    WidgetType.SEND_IMAGE -> widgets?.sendImage?.let {
                        canEdit = it.canEdit
                        isEnabled = it.isEnabled ?: true
                        isVisible = isVisible && (it.isVisible ?: true)
                        imageQuality = it.imageQuality
                    }
                    WidgetType.SEND_PHOTO -> widgets?.sendPhoto?.let {
                        canEdit = it.canEdit
                        isEnabled = it.isEnabled ?: true
                        isVisible = isVisible && (it.isVisible ?: true)
                        photoQuality = it.photoQuality
                    }
                    WidgetType.SEND_QR -> widgets?.sendQR?.let {
                        canEdit = it.canEdit
                        isEnabled = it.isEnabled ?: true
                        isVisible = isVisible && (it.isVisible ?: true)
                        autoSendQr = it.autosend
                    }
                    WidgetType.SEND_POSITION -> widgets?.sendLocation?.let {
                        canEdit = it.canEdit
                        isEnabled = it.isEnabled ?: true
                        isVisible = isVisible && (it.isVisible ?: true)
                    }
                    WidgetType.CHAT -> {
                        widgets?.chat?.let {
                            canEdit = it.canEdit
                            isEnabled = it.isEnabled ?: true
                            isVisible = isVisible && (it.isVisible ?: true)
                            outgoingImagesQuality = it.outgoingImagesQuality
                        }
                        // The unread count is set even without chat settings in the config.
                        chatUnreadMessages = unreadMessages
                    }
                    WidgetType.STATUS -> {
                        widgets?.statuses?.let {
                            canEdit = it.canEdit
                            isEnabled = it.isEnabled ?: true
                            isVisible = isVisible && (it.isVisible ?: true)
                            activeStatusName = it.activeStatusName
                            statusSets = it.statusSets
                            statusTriggerOnce = it.statusTriggerOnce
                        }
                        // status is the name and id pair chosen through setStatus; when it is
                        // null, both fields stay null.
                        selectedStatusName = status?.first
                        selectedStatusId = status?.second
                        // An empty last-sent name or a time of 0 or less means no status was sent,
                        // and it is shown as null.
                        lastSendStatusName = lastStatus.first.takeIf { it.isNotEmpty() }
                        lastSendStatusTime = lastStatus.second.takeIf { it > 0 }
                    }
                    WidgetType.BEACON -> {
                        widgets?.ble?.let {
                            canEdit = it.canEdit
                            isEnabled = it.isEnabled ?: true
                            isVisible = isVisible && (it.isVisible ?: true)
                            bleid = it.bleid
                        }
                        // The beacon state is read from preferences even without beacon settings
                        // in the config.
                        beaconStatus = preferences.getBleStatusToSend()
                    }
                    WidgetType.UNDEFINED -> Unit
                }
            }
        }.sortedWith(WidgetPositionComparator<Any>())
        return Result.success(result)
    }

    /**
     * The current status is attached to the messages that follow until another is set.
     */
    override suspend fun setStatus(status: String, statusId: Int): Result<*> {
        // Nothing is sent by this call.
        preferences.setStatusToSendConfig(status, statusId)
        return Result.success(true)
    }

    override suspend fun getCurrentStatus(): Result<String> =
        Result.success(preferences.getStatusToSendConfig()?.first ?: "")

    override suspend fun getCurrentMapLayer(): Result<Int> = Result.success(preferences.getCurrentMapLayer())

    override suspend fun setCurrentMapLayer(layer: Int): Result<*> {
        preferences.setCurrentMapLayer(layer)
        return Result.success(true)
    }

    override suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config?> =
        preferences.getCredentialsAndConfig()

    override suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<*> {
        configureKit()
        val result = kitCall { wiaTagKitSource.changePushState(useFcm, useTcp, preferences.getFcmToken()) }
        // The push state is stored only when the kit call succeeded, so preferences keep the last
        // state the server accepted.
        if (result.status == Status.SUCCESS) preferences.setPushState(useFcm, useTcp)
        return result
    }

    override suspend fun getPushState(): Result<Pair<Boolean, Boolean>> = Result.success(preferences.getPushState())

    override suspend fun setTrackingMode(mode: Int): Result<Boolean> {
        val config = preferences.getConfig(context)
        // A config without an operation mode gets a new OperationMode holding just this mode.
        config.operationMode = (config.operationMode ?: OperationMode()).apply {
            this.mode = mode
        }
        preferences.setConfig(context, config)
        // Unlike saveConfig, this does not send the changed config to the server.
        eventObservable.notify(Event.SETTINGS_UPDATE)
        return Result.success(true)
    }

    /**
     * Reports the device's location switch (param "ls", 1 on, 0 off) when it changed since the
     * last report.
     */
    override suspend fun checkSystemLocationServiceState(): Result<*> {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // The state is kept as 1 or 0 so it can be compared with the stored value directly.
        val state = if (LocationManagerCompat.isLocationEnabled(locationManager)) 1 else 0
        // An unchanged state sends nothing and returns success with false.
        if (state == preferences.getSystemLocationServiceState()) return Result.success(false)
        // The new state is stored before sending; if the send fails, sendMessage keeps the message
        // in Room, so the report still goes out later.
        preferences.setSystemLocationServiceState(state)
        return sendParam(ParamNames.LS, state)
    }

    /**
     * Stores the widget's settings in the config and its place in the widget list.
     */
    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        val config = preferences.getConfig(context)
        val widgets = config.widgetsList?.widgets
        // Each widget type writes only the field it edits back into the config; a missing config
        // section is left as it is.
        when (widget.widgetType) {
            WidgetType.SEND_SOS -> widgets?.sos?.emergencyNumber = widget.emergencyNumber
            WidgetType.SEND_IMAGE -> widgets?.sendImage?.imageQuality = widget.imageQuality
            WidgetType.SEND_PHOTO -> widgets?.sendPhoto?.photoQuality = widget.photoQuality
            WidgetType.SEND_QR -> widgets?.sendQR?.autosend = widget.autoSendQr
            WidgetType.CHAT -> widgets?.chat?.outgoingImagesQuality = widget.outgoingImagesQuality
            WidgetType.STATUS -> widgets?.statuses?.statusTriggerOnce = widget.statusTriggerOnce
            WidgetType.BEACON -> widgets?.ble?.bleid = widget.bleid
            else -> Unit
        }
        preferences.setConfig(context, config)
        preferences.setWidgets(listOf(widget.toStoredWidget()))
        eventObservable.notify(Event.SETTINGS_UPDATE)
        return Result.success(true)
    }

    //endregion

    //region Private methods

    private fun onLoggedIn(credentials: Credentials) {
        // The stored credentials are what configureKit reads after a process restart.
        preferences.setCredentials(credentials)
        // Both push channels start enabled after every login.
        preferences.setPushState(true, true)
        isKitConfigured = true
        // The login event is sent without holding up the login; if it fails, sendMessage keeps it
        // in Room.
        backgroundScope.launch { sendLoginEvent() }
    }

    private fun configureKit() {
        // Runs once per process, or again after migration, a refused login or logout has cleared
        // the flag.
        if (isKitConfigured) return
        // With no stored credentials the flag stays false, so the next call tries again.
        val credentials = preferences.getCredentials() ?: return
        // The kit gets the normalized host along with the port, unit id and password.
        MessageManager.initWithHost(context, normalizeHost(credentials.host), credentials.port, credentials.uid, credentials.pass)
        isKitConfigured = true
    }

    private fun normalizeHost(host: String): String =
        host.replaceFirst("www.", "").replace("http://", "").replace("https://", "").replace(" ", "").trim()

    /**
     * The hosts a unit's gateway may be on, as the settings name them: the build's own host, the
     * gateway the HTTP API gave at token login (with the port of the unit's hardware type), and
     * the host of the HTTP API server.
     */
    private fun getKnownHosts(credentials: Credentials): List<Pair<String, Int>> {
        val hosts = ArrayList<Pair<String, Int>>()
        // The build's custom host comes first, with its custom port, or with the unit's port when
        // the custom port is missing or not a number.
        BuildConfig.CUSTOM_HOST?.takeIf { it.isNotBlank() }?.let {
            hosts.add(it to (BuildConfig.CUSTOM_PORT?.toIntOrNull() ?: credentials.port))
        }
        // The gateway address kept under KEY_HW_IP, paired with the stored unit port.
        preferences.unitPreferences.getString(Preferences.KEY_HW_IP, null)?.takeIf { it.isNotBlank() }?.let {
            hosts.add(it to preferences.getUnitPort())
        }
        Uri.parse(preferences.getServerUrl()).host?.takeIf { it.isNotBlank() }?.let {
            hosts.add(it to credentials.port)
        }
        // A host listed twice keeps its first entry, so the earlier port wins; if the gateway and
        // the HTTP API share a host, the stored unit port is used.
        return hosts.distinctBy { it.first }
    }

    /**
     * A kit call that times out or throws gives an ERROR result instead.
     */
    private suspend fun <T> kitCall(block: suspend () -> Result<T>): Result<T> = try {
        block()
    } catch (e: TimeoutCancellationException) {
        // TimeoutCancellationException is a CancellationException, so it has to be caught before
        // the next clause to become a TIMEOUT error rather than being rethrown.
        Result.error("TIMEOUT", null)
    } catch (e: CancellationException) {
        // Any other cancellation is rethrown so the caller's coroutine still stops when it is
        // cancelled.
        throw e
    } catch (e: Exception) {
        // Other exceptions are logged and returned as an error carrying their message.
        wiaTagLogger.log(e)
        Result.error(e.message ?: "Exception", null)
    }

    private fun onSent() {
        // A successful send clears the stored error and tells listeners both that a message went
        // out and that the error changed.
        preferences.saveLastSentTime(System.currentTimeMillis())
        preferences.saveError(null)
        eventObservable.notify(Event.MESSAGE_SENT)
        eventObservable.notify(Event.ERROR_UPDATED)
    }

    private fun onSendError(message: String?) {
        // A failure without a message is stored as "UNKNOWN_ERROR".
        preferences.saveError(message ?: "UNKNOWN_ERROR")
        eventObservable.notify(Event.ERROR_UPDATED)
    }

    /**
     * A param event is a location message without a position and with one named int param, which
     * toMessage adds under that name.
     */
    private suspend fun sendParam(name: String, value: Int): Result<*> =
        sendMessage(createMessageEntity(MessageType.LOCATION_MESSAGE, null).apply {
            paramName = name
            intValue = value
        })

    /**
     * Saves the message in the chat history as being sent, sends it, then marks it sent or failed.
     */
    private suspend fun sendWithChatRow(
        entity: MessageEntity,
        text: String?,
        attachment: String?,
        attachmentType: ChatAttachmentType
    ): Result<*> {
        // The message time becomes the chat row's key, so updateChatState can find the row after
        // the send.
        val time = entity.time ?: System.currentTimeMillis()
        // The row is saved before sending, so the chat shows it as sending while the kit call
        // runs.
        chatDao.insertMessage(
            ChatMessageEntity(
                direction = ChatMessageDirection.OUTGOING.value,
                time = time,
                text = text,
                attachment = attachment,
                attachmentType = attachmentType.value,
                state = ChatMessageState.SENDING.value
            )
        )
        val result = sendMessage(entity)
        updateChatState(time, result)
        return result
    }

    private fun updateChatState(time: Long, result: Result<*>) {
        // A message that failed but was kept in Room for a later retry is still marked FAILED
        // here.
        val state = if (result.status == Status.SUCCESS) ChatMessageState.NORMAL else ChatMessageState.FAILED
        chatDao.updateStatusToSent(listOf(time), state.value)
    }

    /**
     * Formats the two doubles with %s, giving text such as "52.52; 13.405".
     */
    private fun Location.toAttachment(): String = String.format("%s; %s", latitude, longitude)

    /**
     * A message of the given type stamped with the time, the position when there is one, and the
     * battery level and cell of the moment.
     */
    private fun createMessageEntity(
        type: MessageType,
        location: Location?,
        time: Long = System.currentTimeMillis()
    ): MessageEntity {
        // Battery level and cell data are read now, so a message waiting in Room keeps the values
        // from when it was made.
        val lbs = deviceDataProvider.getLBSData()
        // Satellites are estimated from the accuracy by the provider, and the bearing is cut to a
        // whole number, so 359.7 becomes 359; without a location every position field is null and
        // the mock flag is 0.
        return MessageEntity(
            type = type.value,
            latitude = location?.latitude,
            longitude = location?.longitude,
            altitude = location?.altitude,
            speed = location?.speed,
            time = time,
            horizontalAccuracy = location?.accuracy,
            satellites = location?.let { deviceDataProvider.getSatelliteCount(it.accuracy) },
            bearing = location?.bearing?.toInt()?.toShort(),
            lbs_mcc = lbs?.mcc,
            lbs_mnc = lbs?.mnc,
            lbs_cid = lbs?.cid,
            lbs_lac = lbs?.lac,
            batteryLevel = deviceDataProvider.getBatteryLevel(),
            isMockLocation = location?.let { deviceDataProvider.isMockLocation(context, it) } ?: 0
        )
    }

    private fun WidgetModel.toStoredWidget(): StoredWidgetModel =
        StoredWidgetModel(widgetType.type, isVisible, position, isExtended)

    /**
     * Builds the kit's message: time, position and accuracy, SOS, battery, cell, the status, the
     * beacon and mock flags, the named param or the text, the params list and the image.
     */
    private fun MessageEntity.toMessage(): Message {
        // A stored message without a time gets the moment it is built.
        val message = Message().time(time ?: System.currentTimeMillis())
        val lat = latitude
        val lng = longitude
        // Position and accuracy are added only when both latitude and longitude exist; a missing
        // altitude, speed, bearing or satellite count becomes 0.
        if (lat != null && lng != null) {
            message.location(
                KitLocation(lat, lng, altitude ?: 0.0, speed ?: 0f, bearing ?: 0.toShort(), (satellites ?: 0).toByte())
            )
            horizontalAccuracy?.let { message.accuracy(it) }
        }
        // The type is used only for this flag; no other type changes the built message.
        if (type == MessageType.SOS_MESSAGE.value) message.sos()
        batteryLevel?.let { message.batteryLevel(it) }
        val mcc = lbs_mcc
        val mnc = lbs_mnc
        val cid = lbs_cid
        val lac = lbs_lac
        // Cell data is added only when all four values exist, each as a one-element array.
        if (mcc != null && mnc != null && cid != null && lac != null) {
            message.lbs(Lbs(intArrayOf(cid), mcc, mnc, intArrayOf(lac), null, null))
        }
        status?.let { message.addParam(ParamNames.STATUS, it) }
        statusId?.let { message.addParam(ParamNames.STATUS_INDEX, it) }
        isBeaconAvailable?.let { message.addParam(ParamNames.BLE, it) }
        // The mock flag is added only when it is set, so real positions carry no such param.
        if (isMockLocation != 0) message.addParam(ParamNames.MOCK_LOCATION, isMockLocation)
        val name = paramName
        // With a param name the value goes as that param, the int taking precedence over the text,
        // and no message text is set; without a name the text becomes the message text, which is
        // how a QR scan ends up as the QR param.
        if (name != null) {
            intValue?.let { message.addParam(name, it) } ?: textValue?.let { message.addParam(name, it) }
        } else {
            textValue?.let { message.text(it) }
        }
        // Extra params from JSON are added after the named ones.
        paramsInJson?.let { addJsonParams(message, it) }
        // The image is read while the message is built, so a stored message needs its file to stay
        // readable; otherwise this throws, and sendMessage returns an error while
        // unloadUnsentMessages drops the row.
        imagePath?.takeIf { it.isNotEmpty() }?.let { path ->
            val image = readImage(path, isNeedToResize == true)
            message.image(image.first, image.second)
        }
        return message
    }

    /**
     * Params as MessageParamsBuilder writes them: {"n": name, "t": type code, "v": value}, with
     * type codes 1 text, 2 binary, 3 int, 4 float, 5 long and 6 double.
     */
    private fun addJsonParams(message: Message, paramsJson: String) {
        // Malformed JSON makes the Gson parser throw, and the exception goes to the caller of
        // toMessage.
        val params = JsonParser.parseString(paramsJson)
        // Anything other than an array adds no params.
        if (!params.isJsonArray) return
        params.asJsonArray.forEach { element ->
            if (!element.isJsonObject) return@forEach
            val param = element.asJsonObject
            // Entries without a name or a value are skipped.
            val name = param["n"]?.asString ?: return@forEach
            val value = param["v"] ?: return@forEach
            // For example, an entry with n "temp", t 4 and v 21.5 adds the float param temp =
            // 21.5; an unknown or missing type code adds nothing.
            when (param["t"]?.asInt) {
                1 -> message.addParam(name, value.asString)
                // Binary values arrive as strings and are sent as their bytes in the default
                // charset, which is UTF-8 on Android.
                2 -> message.addParam(name, value.asString.toByteArray())
                3 -> message.addParam(name, value.asInt)
                4 -> message.addParam(name, value.asFloat)
                5 -> message.addParam(name, value.asLong)
                6 -> message.addParam(name, value.asDouble)
            }
        }
    }

    /**
     * Reads an image from a content or file URI, or a plain file path; when asked, a larger image
     * is scaled down and compressed.
     */
    private fun readImage(path: String, resize: Boolean): Pair<String, ByteArray> {
        val uri = Uri.parse(path)
        // A path with no scheme, such as /data/files/a.jpg, is read as a plain file; content and
        // file URIs go through the content resolver.
        val isPlainPath = uri.scheme == null
        // A null stream from the resolver becomes an IllegalStateException, which the callers of
        // toMessage handle.
        val bytes = (if (isPlainPath) FileInputStream(path) else context.contentResolver.openInputStream(uri))
            ?.use { it.readBytes() } ?: throw IllegalStateException("Cannot read $path")
        // The file name or the URI's last segment names the image, and "image.jpg" is used when
        // the URI has none.
        val name = (if (isPlainPath) File(path).name else uri.lastPathSegment) ?: "image.jpg"
        // Without resizing, the bytes are sent unchanged.
        if (!resize) return name to bytes
        // Bytes that do not decode as a bitmap are sent unchanged.
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return name to bytes
        // The longest side sets the scale: a 4000×3000 image gives 1024/4000 = 0.256 and becomes
        // 1024×768, while an 800×600 image gives a scale above 1 and keeps its size.
        val scale = MAX_IMAGE_SIDE.toFloat() / maxOf(bitmap.width, bitmap.height)
        val scaled = if (scale < 1f) {
            Bitmap.createScaledBitmap(bitmap, (bitmap.width * scale).toInt(), (bitmap.height * scale).toInt(), true)
        } else {
            bitmap
        }
        val out = ByteArrayOutputStream()
        // Every image that reaches this point is recompressed as JPEG at quality 80, even when its
        // size was kept, and it keeps its original name whatever that name's extension.
        scaled.compress(Bitmap.CompressFormat.JPEG, IMAGE_JPEG_QUALITY, out)
        return name to out.toByteArray()
    }

    //endregion
}

/**
 * Where OAuthFragment keeps the account's token in unit_preferences.
 */
private const val KEY_AUTH_TOKEN = "key_auth_token"
