/*
 * Declares the operations the domain layer expects from its data source: queuing and sending
 * messages, media and events, login and tokens, stored config, screen, widget and map state, and
 * unit setup. Implementations live elsewhere, and callers depend only on these signatures. Most
 * members suspend and return Result, using Result<*> where the caller gets no typed payload. A few
 * return plain values or Pairs instead, so those have no error status to report.
 */
package com.jalberix.wiatag.domain

import android.location.Location
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

interface WiaTagRepository {

    /**
     * One of three non-suspend members, so it can be called outside a coroutine.
     */
    fun migrateIfNeeded()

    suspend fun saveMessages(messages: List<MessageEntity>): Result<*>
    suspend fun sendMessage(messageEntity: MessageEntity): Result<*>
    suspend fun unloadUnsentMessages(): Result<*>
    suspend fun getMessagesCount(): Long
    /**
     * Builds an entity without suspending and returns it directly, so the result can be handed to
     * saveMessages or sendMessage.
     */
    fun prepareTextMessage(text: String): MessageEntity
    /**
     * This overload takes a file name and path plus optional text and an isPhoto flag; the other
     * sendImage overload below takes raw bytes instead.
     */
    suspend fun sendImage(
        imageName: String?,
        imagePath: String?,
        location: Location?,
        text: String?,
        isPhoto: Boolean
    ): Result<*>

    suspend fun sendStatus(statusName: String, statusId: Int?, location: Location?): Result<*>

    suspend fun sendSOnEvent(param: Int): Result<*>

    suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<*>

    suspend fun sendText(text: String, location: Location?): Result<*>
    suspend fun sendLogs(from: Long, to: Long): Result<*>
    suspend fun sendQR(text: String?, location: Location?): Result<*>
    suspend fun sendNFC(text: String?, location: Location?): Result<*>
    suspend fun sendImage(imageName: String?, image: ByteArray?, location: Location?): Result<*>

    /**
     * Both login variants take the same Credentials and report a Boolean inside Result.
     */
    suspend fun loginHostPort(credentials: Credentials): Result<Boolean>
    suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean>
    suspend fun logout(): Result<Boolean>
    suspend fun isAlreadyLoggedIn(): Result<Boolean>
    /**
     * Returns a bare Pair rather than a Result, so failures cannot surface as a status here.
     */
    suspend fun getLastStatus(): Pair<String, Long>
    suspend fun tokenLogin(authToken: String): Result<String>
    suspend fun deleteToken(): Result<Boolean>
    suspend fun getCredentials(): Result<Credentials>
    suspend fun getWialonUserName(): Result<String>
    suspend fun getLastError(): String?

    suspend fun sendCurrentLocation(location: Location?): Result<*>

    suspend fun sendTextMessage(location: Location, text: String):Result<*>
    suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*>
    fun deleteChatMessage(time: Long)
    suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<*>

    suspend fun sendSos(loc: Location?): Result<*>
    suspend fun sendHeartBeat(): Result<*>

    suspend fun sendLoginEvent(): Result<*>
    suspend fun sendLogoutEvent(): Result<*>

    suspend fun sendBleStateEvent(location: Location?): Result<*>

    suspend fun saveConfig(config: Config): Result<*>
    suspend fun getConfig(): Result<Config>
    suspend fun sendConfig(errorTm: Long? = null): Result<*>

    suspend fun getCurrentScreen(): Result<Int>

    suspend fun setCurrentScreen(screen: Int): Result<Boolean>
    suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean>
    suspend fun getWidgets(): Result<List<WidgetModel>>
    suspend fun setStatus(status: String, statusId: Int): Result<*>

    suspend fun getCurrentStatus(): Result<String>

    suspend fun getCurrentMapLayer(): Result<Int>
    suspend fun setCurrentMapLayer(layer: Int): Result<*>
    /**
     * Either half of the Pair may be null independently of the other.
     */
    suspend fun getCredentialsAndConfig(): Pair<Credentials?, Config?>

    suspend fun getUnitList(): Result<MutableList<UnitModel>>

    suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String
    ): Result<Boolean>

    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<*>
    /**
     * Returns two flags in one Result, matching the two Boolean parameters of changePushState.
     */
    suspend fun getPushState(): Result<Pair<Boolean, Boolean>>

    suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<*>
    /**
     * unitName has a default, so callers may pass only credentials.
     */
    suspend fun connectUnit(credentials: Credentials, unitName: String? = ""): Result<Boolean>
    suspend fun setTrackingMode(mode: Int): Result<Boolean>
    suspend fun checkSystemLocationServiceState(): Result<*>
    suspend fun updateWidget(widget: WidgetModel): Result<Boolean>
}
