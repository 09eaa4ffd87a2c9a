/*
 * Stores the app's settings in two private SharedPreferences files and offers typed getters and
 * setters over them. unitPreferences holds per-unit data such as credentials, the serialized
 * Config, session values and the latest location. appPreferences holds device-wide flags,
 * permission prompts, the push token and per-account widget lists. Config and Credentials are
 * stored as Gson JSON; setConfig compares the incoming Config with the stored one to post
 * analytics and restart BLE before it overwrites it. Widgets are keyed by the host and uid of the
 * stored credentials, so setCredentials must run before widgets can be saved.
 */
package com.jalberix.wiatag.data.prefs

import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.BooleanTypeAdapter
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.WidgetModel
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldRemoteConfigHelper
import java.nio.charset.Charset
import java.util.Random
import javax.inject.Inject

/**
 * Injected with the Context used to open both files, an EventObservable that is notified when the
 * latest location changes, and Analytics for custom-mode events. Most setters use commit(), so the
 * value is on disk when the call returns. Permission flags use apply() instead.
 */
class Preferences @Inject constructor(
        val context: Context,
        val eventObservable: EventObservable,
        val analytics: Analytics
) {
    /**
     * Per-unit store. clear() wipes only this file, so everything in appPreferences survives a
     * clear, including widgets and onboarding flags. Its 16-character name also supplies the
     * characters that processingByte cycles through.
     */
    val unitPreferences: SharedPreferences = context.getSharedPreferences(Preferences.KEY_UNIT_PREFERENCES, Context.MODE_PRIVATE)
    /**
     * Device-wide store for flags, the push token and per-account widget lists.
     */
    val appPreferences: SharedPreferences = context.getSharedPreferences(Preferences.KEY_APP_PREFERENCES, Context.MODE_PRIVATE)

    companion object {
        const val KEY_USER_ID = "KEY_USER_ID"
        const val KEY_SID = "KEY_SID"
        const val KEY_UNIT_PREFERENCES = "unit_preferences"
        const val KEY_HW_IP = "KEY_HW_IP"
        const val KEY_CREDENTIALS = "KEY_CREDENTIALS"
        const val KEY_SERVER_URL = "KEY_SERVER_URL"
        const val KEY_CURRENT_SCREEN = "KEY_CURRENT_SCREEN"
        const val KEY_ERROR = "KEY_ERROR"
        const val PROPERTY_CONFIG = "property_config"
        const val KEY_PORT = "KEY_PORT"
        const val KEY_IS_SERVICE_RUNNING = "KEY_IS_SERVICE_RUNNING"
        const val KEY_INSTABUG_WELCOME_SHOWN = "KEY_INSTABUG_WELCOME_SHOWN"
        const val KEY_ENDPOINT = "KEY_ENDPOINT"
        const val KEY_LATEST_OBTAINED_LOCATION = "key_latest_obtained_location"
        const val KEY_LOGGED_BATTERY_LEVEL = "key_logged_battery_level"

        const val KEY_PREFERENCES_LEGACY = "common_preferences"
        // Used alone as the legacy widget key in unitPreferences, and as a prefix joined with host
        // and uid to form the per-account key in appPreferences.
        private const val PROPERTY_WIDGETS = "property_widgets"
        private const val PROPERTY_FCM_TOKEN = "property_fcm_token"
        const val KEY_APP_PREFERENCES = "main_preferences"
        const val KEY_WIALON_USER_NAME = "key_wialon_user_name"
        const val KEY_LAST_STATUS = "key_last_status"
        const val KEY_LAST_STATUS_TIME = "key_last_status_time"
        const val KEY_CHINA_CHECKED = "key_china_checked"
        const val KEY_ONBOARDING_SKIP_CLICKED = "key_onboarding_skip_clicked"
        const val KEY_LAST_SENT_TIME = "key_last_sent_time"
        const val KEY_CONFIG_NOT_SENT = "key_send_config_error"
        const val KEY_LOCATION_SETTING_ENABLED = "key_location_setting_enabled"
        const val KEY_WHITE_LIST_DONE_CLICKED = "key_white_list_done_clicked"
        const val KEY_IS_WHITE_LIST_CHECKED = "key_is_white_list_checked"
        const val KEY_IS_CHINA_DONE_CLICKED = "key_is_china_done_clicked"
        const val KEY_IS_MIGRATION_NEEDED = "key_is_migration_needed"
        const val KEY_LOGGED_BLE_UUID = "key_logged_ble_uuid"
        const val KEY_BLE_STATUS = "key_ble_status"
        const val KEY_BLE_UUID = "key_ble_uuid"
        const val KEY_CURRENT_MAP_LAYER = "key_current_map_layer"
        const val KEY_IS_NFC_ENABLE = "key_is_nfc_enable"
        const val KEY_IS_NFC_AUTOSEND_ENABLE = "key_is_nfc_autosend_enable"

        const val KEY_STATUS = "key_status"
        const val KEY_STATUS_ID = "key_status_id"
        const val KEY_IS_USE_FCM_PUSH = "key_is_use_fcm_push"
        const val KEY_IS_USE_TCP_PUSH = "key_is_use_tcp_push"
        const val KEY_SCHEDULE_ENABLED_BY_USER = "key_schedule_enabled_by_user"
        const val KEY_PHOTO_COMMANDS_COUNT = "key_photo_commands_count"
        const val KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS = "key_time_to_stop_service_by_command_interval_seconds"
        const val KEY_FIRST_START_CONFIG = "key_first_start_config"
        const val KEY_GOOGLE_PLAY_SERVICES = "key_google_play_services"
        const val KEY_SYSTEM_LOCATION_STATE = "key_system_location_state"
    }

    fun setUnitPort(port: Int) {
        unitPreferences.edit().putInt(KEY_PORT, port).commit()
    }

    /**
     * Saving null removes the stored error, so getLastError then returns null.
     */
    fun saveError(error: String?) {
        unitPreferences.edit().putString(KEY_ERROR, error).commit()
    }

    fun getLastError(): String? = unitPreferences.getString(KEY_ERROR, null)

    /**
     * Keyed directly by the permission string in appPreferences. It stays true until
     * firstTimeAskingPermission stores false for that permission.
     */
    fun isFirstTimeAskingPermission(context: Context, permission: String): Boolean {
        return appPreferences.getBoolean(permission, true)
    }

    /**
     * Written with apply(), so the flag is visible in memory at once but reaches disk
     * asynchronously.
     */
    fun firstTimeAskingPermission(context: Context, permission: String, isFirstTime: Boolean) {
        appPreferences.edit().putBoolean(permission, isFirstTime).apply()
    }

    /**
     * Falls back to 20963 when no port was saved.
     */
    fun getUnitPort(): Int = unitPreferences.getInt(KEY_PORT, 20963)

    fun setFcmToken(token: String) {
        with(appPreferences.edit()) {
            putString(PROPERTY_FCM_TOKEN, token)
            commit()
        }
    }

    /**
     * Returns "no_id" both when no token was saved and when the stored value is null.
     */
    fun getFcmToken(): String = appPreferences.getString(PROPERTY_FCM_TOKEN, "no_id") ?: "no_id"

    /**
     * Example: 120 gives " min", 90 gives " s", and 0 gives " s" because zero is excluded from the
     * minute case.
     */
    private fun getTimeUnitString(time: Long) = if (time != 0L && time % 60 == 0L) " min" else " s"

    /**
     * Works with getTimeUnitString: 120 becomes 2 (" min"), 90 stays 90 (" s"), and 0 stays 0 ("
     * s").
     */
    private fun formatTime(timeSec: Long): Long =
        if (timeSec % 60 == 0L) timeSec / 60 else timeSec

    /**
     * Posts one analytics event for each custom setting that changed between the stored config and
     * the new one, with times formatted such as "2 min" or "45 s". Nothing is posted unless the
     * new mode is 2 and has a non-null custom block. When the old config has no custom block,
     * every compared value counts as changed. Any exception is swallowed, so a failure here does
     * not stop setConfig.
     */
    private fun sendCustomModeAnalytics(config: Config, existConfig: Config) {
        try {
            val newMode = config.operationMode?.custom
            val existMode = existConfig.operationMode?.custom

            if (config.operationMode?.mode != 2 || newMode == null) return

            if (existMode?.dataCollectionTimeout != newMode.dataCollectionTimeout) {
                val value = formatTime(newMode.dataCollectionTimeoutValue).toString() + getTimeUnitString(newMode.dataCollectionTimeoutValue)
                analytics.postEvent("data_collection_custom", "data_collection", value)
            }

            if (existMode?.dataSendingTimeout != newMode.dataSendingTimeout) {
                val value = formatTime(newMode.dataSendingTimeoutValue).toString() + getTimeUnitString(newMode.dataSendingTimeoutValue)
                analytics.postEvent("data_sending_custom", "data_sending", value)
            }

            // Heartbeat is reported only while it is enabled, and its value is formatted from
            // heartbeatTimeout itself.
            if (newMode.heartbeatEnable && existMode?.heartbeatTimeout != newMode.heartbeatTimeout) {
                val value = formatTime(newMode.heartbeatTimeout).toString() + getTimeUnitString(newMode.heartbeatTimeout)
                analytics.postEvent("heartbeat_custom", "heartbeat_interval", value)
            }

            // Without a filtration block there is nothing more to compare, so the method ends
            // here. Each filter below is posted only when it is enabled and the old filtration is
            // missing or holds a different value.
            val filtration = newMode.filtration ?: return

            if (filtration.maxAccuracyEnable &&
                (existMode?.filtration == null || existMode.filtration!!.maxAccuracy != filtration.maxAccuracy)
            ) {
                analytics.postEvent("max_accuracy_custom", "max_accuracy", filtration.maxAccuracy.toString())
            }

            if (filtration.minTimeEnable &&
                (existMode?.filtration == null || existMode.filtration!!.minTime != filtration.minTime)
            ) {
                val value = formatTime(filtration.minTime).toString() + getTimeUnitString(filtration.minTime)
                analytics.postEvent("min_time_custom", "min_time", value)
            }

            if (filtration.minDistanceEnable &&
                (existMode?.filtration == null || existMode.filtration!!.minDistance != filtration.minDistance)
            ) {
                analytics.postEvent("min_distance_custom", "min_distance", filtration.minDistance.toString())
            }

            if (filtration.changeInCourseEnable &&
                (existMode?.filtration == null || existMode.filtration!!.changeInCourse != filtration.changeInCourse)
            ) {
                analytics.postEvent("course_change_custom", "course_change", filtration.changeInCourse.toString())
            }

            if (filtration.changeInSpeedEnable &&
                (existMode?.filtration == null || existMode.filtration!!.changeInSpeed != filtration.changeInSpeed)
            ) {
                analytics.postEvent("speed_change_custom", "speed_change", filtration.changeInSpeed.toString())
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Stores a new Config after two side steps that depend on the old state. getConfig is read
     * first, so analytics compares against the previous config. The BLE id is then compared with
     * the stored one. When it differs, the new id is saved and the application restarts BLE with
     * it. The JSON is written last.
     */
    fun setConfig(context: Context, config: Config) {
        sendCustomModeAnalytics(config, getConfig(context))

        val bleUUID = getBleUUID()
        // A missing widgets list or BLE widget yields "". Removing the widget after a non-empty id
        // was stored therefore also calls restartBle, with an empty id.
        val bleid = config.widgetsList?.widgets?.ble?.bleid ?: ""

        if (bleUUID != bleid) {
            setBleUUID(bleid)
            (context.applicationContext as MainApplication).restartBle(bleid)
        }

        with(unitPreferences.edit()) {
            putString(PROPERTY_CONFIG, Gson().toJson(config))
            commit()
        }
    }

    /**
     * Returns the stored Config. It returns Config() when parsing throws or returns null, because
     * the !! throws into the catch. When nothing is stored yet, default JSON is written so later
     * reads, including getCredentialsAndConfig, find a value.
     */
    fun getConfig(context: Context): Config {
        val configSerializedMessage = unitPreferences.getString(PROPERTY_CONFIG, "") ?: ""
        try {
            if (configSerializedMessage.isEmpty()) {
                unitPreferences.edit().apply {
                    putString(PROPERTY_CONFIG, Gson().toJson(Config()))
                    commit()
                }
            }
            return Config.fromString(configSerializedMessage)!!
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return Config()
    }

    /**
     * Saves a location as JSON in a MessageEntity tagged as a location message, or removes the
     * entry when given null. In both cases Event.LATEST_LOCATION_OBTAINED is sent after the
     * commit, so listeners read the new state.
     */
    fun setLatestObtainedLocation(location: Location?) {
        if (location == null) {
            unitPreferences.edit().putString(KEY_LATEST_OBTAINED_LOCATION, null).commit()
        } else {
            val messageEntity = MessageEntity().apply {
                type = MessageType.LOCATION_MESSAGE.value
                time = location.time
                longitude = location.longitude
                latitude = location.latitude
                altitude = location.altitude
                // A NaN speed is stored as 0.
                speed = location.speed.takeIf { !it.isNaN() } ?: 0f
                horizontalAccuracy = location.accuracy
                // Bearing is truncated toward zero and then narrowed to Short, so 359.9 becomes
                // 359.
                bearing = location.bearing.toInt().toShort()
            }
            // Allows NaN or infinite altitude or accuracy values to be written; a default Gson
            // instance throws on them.
            val json = GsonBuilder().serializeSpecialFloatingPointValues().create().toJson(messageEntity)
            unitPreferences.edit().putString(KEY_LATEST_OBTAINED_LOCATION, json).commit()
        }

        eventObservable.notify(Event.LATEST_LOCATION_OBTAINED)
    }

    /**
     * Returns null when nothing is stored. A malformed entry makes Gson throw to the caller.
     */
    fun getLatestObtainedLocation(): MessageEntity? {
        val json = unitPreferences.getString(KEY_LATEST_OBTAINED_LOCATION, null) ?: return null
        return Gson().fromJson(json, MessageEntity::class.java)
    }

    /**
     * Both values go through one editor, so they are committed together.
     */
    fun setStatusToSendConfig(status: String, id: Int) {
        unitPreferences.edit().apply {
            putString(KEY_STATUS, status)
            putInt(KEY_STATUS_ID, id)
        }.commit()
    }

    /**
     * Returns null unless both a non-empty status and an id other than -1 are stored. For example,
     * a saved status with id -1 reads back as null.
     */
    fun getStatusToSendConfig(): Pair<String, Int>? {
        val status = unitPreferences.getString(KEY_STATUS, "")
        val id = unitPreferences.getInt(KEY_STATUS_ID, -1)
        return if (status.isNullOrEmpty() || id == -1) null else status to id
    }

    fun setBleStatusToSend(status: Int) {
        unitPreferences.edit().apply {
            putInt(KEY_BLE_STATUS, status)
            commit()
        }
    }

    /**
     * -1 marks "absent", so a stored status of -1 also reads back as null.
     */
    fun getBleStatusToSend(): Int? {
        val status = unitPreferences.getInt(KEY_BLE_STATUS, -1)
        return if (status == -1) null else status
    }

    /**
     * Returns an empty string when no BLE id has been set; setConfig compares the incoming id
     * against this value.
     */
    fun getBleUUID(): String {
        return unitPreferences.getString(KEY_BLE_UUID, "") ?: ""
    }

    fun setBleUUID(bleId: String) {
        unitPreferences.edit().apply {
            putString(KEY_BLE_UUID, bleId)
            commit()
        }
    }

    fun setCurrentMapLayer(layer: Int) {
        unitPreferences.edit().apply {
            putInt(KEY_CURRENT_MAP_LAYER, layer)
            commit()
        }
    }

    /**
     * Defaults to layer 1.
     */
    fun getCurrentMapLayer(): Int {
        return unitPreferences.getInt(KEY_CURRENT_MAP_LAYER, 1)
    }

    /**
     * Saves the widget list under the key built from the current credentials, and does nothing
     * when no credentials are stored. A list whose size differs from the eight defaults is treated
     * as a partial update. Each stored widget is replaced by the last entry of the same type in
     * the new list, or kept if there is none. Example: passing only an edited STATUS widget swaps
     * STATUS and keeps the other stored widgets. New entries whose type is not already stored are
     * dropped.
     */
    fun setWidgets(widgets: List<WidgetModel>) {
        var newWidgets = widgets
        val credentials = getCredentials() ?: return

        // getWidgets can call back here with the defaults. Their size matches, so that path never
        // re-enters getWidgets.
        if (newWidgets.size != getDefaultWidgets().size) {
            newWidgets = getWidgets()
                .toMutableList()
                .map { existed ->
                    newWidgets.findLast { it.widgetType == existed.widgetType } ?: existed
                }
        }

        with(appPreferences.edit()) {
            putString(PROPERTY_WIDGETS + credentials.host + credentials.uid, Gson().toJson(newWidgets))
            commit()
        }
    }

    /**
     * Returns the current account's widgets. Without credentials it returns the defaults without
     * storing them. Legacy widgets are moved first. If the account has no entry, the defaults are
     * saved through setWidgets and read back. Gson uses BooleanTypeAdapter for boxed Boolean
     * fields, and any parse error returns the defaults.
     */
    fun getWidgets(): List<WidgetModel> {
        val credentials = getCredentials() ?: return getDefaultWidgets()

        migrateWidgetsIfNeeded(credentials)
        var widgetsSerializedMessage = appPreferences.getString(PROPERTY_WIDGETS + credentials.host + credentials.uid, "") ?: ""
        try {
            if (widgetsSerializedMessage.isEmpty()) {
                setWidgets(getDefaultWidgets())
                widgetsSerializedMessage = appPreferences.getString(PROPERTY_WIDGETS + credentials.host + credentials.uid, "") ?: ""
            }
            val gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.javaObjectType, BooleanTypeAdapter())
                .create()
            val type = object : TypeToken<List<WidgetModel>>() {}.type
            return gson.fromJson(widgetsSerializedMessage, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return getDefaultWidgets()
    }

    /**
     * Moves a widget list saved under the bare key in unitPreferences to the current account's key
     * in appPreferences, overwriting what was there. It then empties the legacy entry so the move
     * happens once. An empty legacy value means there is nothing to migrate.
     */
    private fun migrateWidgetsIfNeeded(credentials: Credentials) {
        val legacyWidgets = unitPreferences.getString(PROPERTY_WIDGETS, "") ?: ""
        if (legacyWidgets.isNotEmpty()) {
            with(appPreferences.edit()) {
                putString(PROPERTY_WIDGETS + credentials.host + credentials.uid, legacyWidgets)
                commit()
                apply()
            }
            with(unitPreferences.edit()) {
                putString(PROPERTY_WIDGETS, "")
                commit()
                apply()
            }
        }
    }

    /**
     * Builds eight widgets in display order. Each position is the list size at the moment of
     * adding, giving 0 to 7. Only SEND_SOS and SEND_IMAGE pass true as the fourth argument.
     */
    private fun getDefaultWidgets(): List<WidgetModel> {
        val widgets = mutableListOf<WidgetModel>()
        widgets.add(WidgetModel(WidgetType.SEND_SOS, true, widgets.size, true))
        widgets.add(WidgetModel(WidgetType.STATUS, true, widgets.size))
        widgets.add(WidgetModel(WidgetType.CHAT, true, widgets.size))
        widgets.add(WidgetModel(WidgetType.SEND_IMAGE, true, widgets.size, true))
        widgets.add(WidgetModel(WidgetType.SEND_QR, true, widgets.size))
        widgets.add(WidgetModel(WidgetType.SEND_PHOTO, true, widgets.size))
        widgets.add(WidgetModel(WidgetType.BEACON, true, widgets.size))
        widgets.add(WidgetModel(WidgetType.SEND_POSITION, true, widgets.size))
        return widgets
    }

    /**
     * Reads both values without writing defaults. Config is null when it was never stored, and
     * Config() only when parsing throws. Credentials parsing is not inside the try, so malformed
     * credentials JSON makes Gson throw to the caller.
     */
    fun getCredentialsAndConfig(): Pair<Credentials?, Config?> {
        val credentialsSerializedMessage = unitPreferences.getString(KEY_CREDENTIALS, null)
        val credentials: Credentials? = if (credentialsSerializedMessage != null) {
            Gson().fromJson(credentialsSerializedMessage, Credentials::class.java)
        } else {
            null
        }

        var config: Config? = null
        try {
            val configSerializedMessage = unitPreferences.getString(PROPERTY_CONFIG, null)
            config = if (configSerializedMessage != null) {
                Config.fromString(configSerializedMessage)
            } else {
                null
            }
        } catch (e: Exception) {
            config = Config()
        }
        return credentials to config
    }

    /**
     * Returns null when no credentials were saved; setWidgets and getWidgets both depend on this
     * result.
     */
    fun getCredentials(): Credentials? {
        val credentialsSerializedMessage = unitPreferences.getString(KEY_CREDENTIALS, null)
        val credentials: Credentials? = if (credentialsSerializedMessage != null) {
            Gson().fromJson(credentialsSerializedMessage, Credentials::class.java)
        } else {
            null
        }
        return credentials
    }

    /**
     * Falls back to a built-in address when none is stored.
     */
    fun getServerUrl(): String {
        return unitPreferences.getString(KEY_SERVER_URL, "https://hst-api.wialon.com")
                ?: "https://hst-api.wialon.com"
    }

    fun setSid(sid: String) {
        unitPreferences.edit().putString(KEY_SID, sid).commit()
    }

    fun setUSerId(id: Long) {
        unitPreferences.edit().putLong(KEY_USER_ID, id).commit()
    }

    fun setHwIp(hwIp: String) {
        unitPreferences.edit().putString(KEY_HW_IP, hwIp).commit()
    }

    fun setServerUrl(baseUrl: String) {
        unitPreferences.edit().putString(KEY_SERVER_URL, baseUrl).commit()
    }

    /**
     * Returns -1 when no user id was saved.
     */
    fun getUserId(): Long {
        return unitPreferences.getLong(KEY_USER_ID, -1)
    }

    /**
     * Returns "" when no session id was saved.
     */
    fun getSid(): String? {
        return unitPreferences.getString(KEY_SID, "")
    }

    fun setCredentials(credentials: Credentials) {
        unitPreferences.edit().putString(KEY_CREDENTIALS, Gson().toJson(credentials)).commit()
    }

    fun setCurrentScreen(currentScreen: Int) {
        unitPreferences.edit().putInt(KEY_CURRENT_SCREEN, currentScreen).commit()
    }

    /**
     * Returns 0 when no screen was saved.
     */
    fun getCurrentScreen(): Int {
        return unitPreferences.getInt(KEY_CURRENT_SCREEN, 0)
    }

    /**
     * Reads back a persisted flag only; it does not check whether a service is actually running.
     */
    fun isServiceShouldBeRunning(): Boolean {
        return unitPreferences.getBoolean(KEY_IS_SERVICE_RUNNING, false)
    }

    fun setIsServiceShouldBeRunning(context: Context, isServiceRunning: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_SERVICE_RUNNING, isServiceRunning).commit()
    }

    /**
     * first is the FCM flag and second is the TCP flag; both default to false.
     */
    fun getPushState(): Pair<Boolean, Boolean> {
        return Pair(unitPreferences.getBoolean(KEY_IS_USE_FCM_PUSH, false),
            unitPreferences.getBoolean(KEY_IS_USE_TCP_PUSH, false))
    }

    /**
     * Each flag is committed on its own editor, one after the other.
     */
    fun setPushState(useFcm: Boolean, useTcp: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_USE_FCM_PUSH, useFcm).commit()
        unitPreferences.edit().putBoolean(KEY_IS_USE_TCP_PUSH, useTcp).commit()
    }

    /**
     * Returns the result of commit(), which is true when the emptied file was written.
     * appPreferences is not touched.
     */
    fun clear(): Boolean {
        return unitPreferences.edit().clear().commit()
    }

    /**
     * Stores a string with its key transformed without salt and its value transformed with salt.
     * Because the key transformation is deterministic, the same key always maps to the same stored
     * name, which getStringValue relies on.
     */
    @Synchronized
    private fun saveStringValue(context: Context?, key: String, value: String) {
        val enc_key = encryptText(key, true)
        val enc_value = encryptText(value, false)
        val editor = unitPreferences.edit()
        editor.putString(enc_key, enc_value)
        editor.commit()
    }

    /**
     * Looks up the transformed key. When it is absent, the default is transformed with salt and
     * then decrypted, so def comes back unchanged.
     */
    @Synchronized
    private fun getStringValue(context: Context?, key: String, def: String): String {
        val enc_key = encryptText(key, true)
        val enc_value = unitPreferences.getString(enc_key, encryptText(def, false))
        return decryptText(enc_value!!)
    }

    /**
     * Appends a random three-digit salt (100 to 999) to values but not to keys. It then XORs every
     * UTF-8 byte through processingByte and hex-encodes the result. Example: value "abc" with salt
     * 457 becomes the six bytes of "abc457" and twelve hex characters. On an exception, the string
     * built so far is returned unencoded.
     */
    @Synchronized
    private fun encryptText(text: String, isKey: Boolean): String {
        var result = text
        try {
            if (!isKey) {
                val salt = (Random().nextInt(900) + 100).toString()
                result = result + salt
            }
            val bytes = result.toByteArray(Charset.forName("UTF-8"))
            val enc_bytes = ByteArray(bytes.size)
            for (i in bytes.indices) {
                enc_bytes[i] = processingByte(bytes[i].toInt(), i.toLong()).toByte()
            }
            result = encodeHexString(enc_bytes)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    /**
     * Writes two lowercase hex digits per byte, so the output is twice as long as the input.
     */
    fun encodeHexString(byteArray: ByteArray): String {
        val hexStringBuffer = StringBuffer()
        for (i in byteArray.indices) {
            hexStringBuffer.append(byteToHex(byteArray[i]))
        }
        return hexStringBuffer.toString()
    }

    /**
     * Expects an even-length string. An odd length makes substring throw, and decryptText catches
     * that.
     */
    private fun decodeHexString(hexString: String): ByteArray {
        val byteArray = ByteArray(hexString.length / 2)
        var i = 0
        while (i < hexString.length) {
            byteArray[i / 2] = hexToByte(hexString.substring(i, i + 2))
            i += 2
        }
        return byteArray
    }

    /**
     * Converts the signed byte through toInt, and masking with 0xF keeps one nibble. So -1 (0xFF)
     * becomes "ff".
     */
    private fun byteToHex(num: Byte): String {
        val hexDigits = CharArray(2)
        hexDigits[0] = Character.forDigit(num.toInt() shr 4 and 0xF, 16)
        hexDigits[1] = Character.forDigit(num.toInt() and 0xF, 16)
        return String(hexDigits)
    }

    /**
     * Inverse of byteToHex: "ff" gives 15 shl 4 plus 15, which is 255, and toByte turns that back
     * into -1. A non-hex character gives digit -1 instead of an exception.
     */
    private fun hexToByte(hexString: String): Byte {
        val firstDigit = Character.digit(hexString[0], 16)
        val secondDigit = Character.digit(hexString[1], 16)
        return ((firstDigit shl 4) + secondDigit).toByte()
    }

    /**
     * Reverses encryptText. It hex-decodes, applies the same XOR (XOR with the same key byte
     * undoes itself), decodes UTF-8 and drops the last three characters, which are the salt.
     * Example: twelve hex characters give "abc457" and then "abc". If decoding throws, the input
     * is returned. If only the trimming throws, the decoded string is returned.
     */
    @Synchronized
    private fun decryptText(text: String): String {
        var result = text
        try {
            val bytes = decodeHexString(text)
            val dec_bytes = ByteArray(bytes.size)
            for (i in bytes.indices) {
                dec_bytes[i] = processingByte(bytes[i].toInt(), i.toLong()).toByte()
            }
            result = String(dec_bytes, Charset.forName("UTF-8"))
            result = result.substring(0, result.length - 3)
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return result
    }

    // XORs a byte with the matching character of the preferences file name
    @Synchronized
    private fun processingByte(data: Int, i: Long): Int {
        val key = Preferences.KEY_UNIT_PREFERENCES
        // i modulo 16 walks the 16-character name repeatedly, so byte 16 reuses the first
        // character. Encryption and decryption both pass the byte's index, which keeps them
        // symmetric.
        return data xor key[(i % 16).toInt()].toInt()
    }

    fun isInstabugWelcomeShown(): Boolean {
        return appPreferences.getBoolean(KEY_INSTABUG_WELCOME_SHOWN, false)
    }

    fun setInstabugWelcomeShown() {
        appPreferences.edit().putBoolean(KEY_INSTABUG_WELCOME_SHOWN, true).commit()
    }

    fun getWialonUserName(): String? = unitPreferences.getString(KEY_WIALON_USER_NAME, null)

    fun setWialonUserName(name: String?) {
        unitPreferences.edit().putString(KEY_WIALON_USER_NAME, name).commit()
    }

    /**
     * The status name and the current wall-clock time are committed in one edit.
     */
    fun saveLastStatus(statusName: String) {
        unitPreferences.edit()
            .putString(KEY_LAST_STATUS, statusName)
            .putLong(KEY_LAST_STATUS_TIME, System.currentTimeMillis())
            .commit()

    }

    /**
     * Returns ("", 0) when no status was saved.
     */
    fun getLastStatus(): Pair<String, Long> =
        unitPreferences.getString(KEY_LAST_STATUS, "")!! to unitPreferences.getLong(KEY_LAST_STATUS_TIME, 0)

    fun isChinaChecked() = appPreferences.getBoolean(KEY_CHINA_CHECKED, false)

    fun setChinaChecked() {
        appPreferences.edit().putBoolean(KEY_CHINA_CHECKED, true).commit()
    }


    fun isSkipClicked() = appPreferences.getBoolean(KEY_ONBOARDING_SKIP_CLICKED, false)

    fun setSkipClicked() {
        appPreferences.edit().putBoolean(KEY_ONBOARDING_SKIP_CLICKED, true).commit()
    }

    fun setConfigNotSent(isError: Boolean) {
        appPreferences.edit().putBoolean(KEY_CONFIG_NOT_SENT, isError).commit()
    }

    fun isConfigNotSent() = appPreferences.getBoolean(KEY_CONFIG_NOT_SENT, false)

    fun setLocationSettingEnabled(isEnabled: Boolean) {
        appPreferences.edit().putBoolean(KEY_LOCATION_SETTING_ENABLED, isEnabled).commit()
    }

    /**
     * Defaults to true when never set.
     */
    fun isLocationSettingEnabled() = appPreferences.getBoolean(KEY_LOCATION_SETTING_ENABLED, true)

    fun setWhiteListDoneClicked() {
        appPreferences.edit().putBoolean(KEY_WHITE_LIST_DONE_CLICKED, true).commit()
    }

    fun isWhiteListDoneClicked() = appPreferences.getBoolean(KEY_WHITE_LIST_DONE_CLICKED, false)

    fun isWhiteListChecked() = appPreferences.getBoolean(KEY_IS_WHITE_LIST_CHECKED, false)

    fun setWhiteListChecked() {
        appPreferences.edit().putBoolean(KEY_IS_WHITE_LIST_CHECKED, true).commit()
    }

    fun isChinaDoneClicked() = appPreferences.getBoolean(KEY_IS_CHINA_DONE_CLICKED, false)

    fun setChinaDoneClicked() {
        appPreferences.edit().putBoolean(KEY_IS_CHINA_DONE_CLICKED, true).commit()
    }

    fun setScheduleEnabledByUser(enabled: Boolean) {
        unitPreferences.edit().putBoolean(KEY_SCHEDULE_ENABLED_BY_USER, enabled).commit()
    }

    /**
     * Stays true until false is saved.
     */
    fun getScheduleEnabledByUser() = unitPreferences.getBoolean(KEY_SCHEDULE_ENABLED_BY_USER, true)

    fun saveLastSentTime(time: Long) {
        unitPreferences.edit().putLong(KEY_LAST_SENT_TIME, time).commit()
    }

    /**
     * With nothing saved, this returns the current time, so the last send looks as if it has just
     * happened.
     */
    fun getLastSentTime() =
        unitPreferences.getLong(KEY_LAST_SENT_TIME, System.currentTimeMillis())

    /**
     * Returns false whenever the old helper has no "unit_id", whatever the stored flag says.
     * Otherwise it returns the flag, which stays true until setMigrationNeeded(false).
     */
    fun isMigrationNeeded() =
        if (OldRemoteConfigHelper.getStringPref(context, "unit_id").isNullOrEmpty()) {
            false
        } else {
            appPreferences.getBoolean(KEY_IS_MIGRATION_NEEDED, true)
        }

    fun setMigrationNeeded(isNeeded: Boolean) {
        appPreferences.edit().putBoolean(KEY_IS_MIGRATION_NEEDED, isNeeded).commit()
    }

    fun isNFCEnabled() = unitPreferences.getBoolean(KEY_IS_NFC_ENABLE, false)

    fun setNFCEnabled(enabled: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_NFC_ENABLE, enabled).commit()
    }

    /**
     * Autosend defaults to on, while NFC itself defaults to off.
     */
    fun isNFCAutosendEnabled() = unitPreferences.getBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, true)

    fun setNFCAutosendEnabled(enabled: Boolean) {
        unitPreferences.edit().putBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, enabled).commit()
    }

    fun setLoggedBatteryLevel(level: Int) {
        unitPreferences.edit().putInt(KEY_LOGGED_BATTERY_LEVEL, level).commit()
    }

    /**
     * Defaults to 100 when no level was logged.
     */
    fun getLoggedBatteryLevel(): Int = unitPreferences.getInt(KEY_LOGGED_BATTERY_LEVEL, 100)

    /**
     * Starts from 0 when no count is stored.
     */
    fun incrementPhotoCommandsCount() {
        val currentCount = unitPreferences.getInt(KEY_PHOTO_COMMANDS_COUNT, 0)
        unitPreferences.edit().putInt(KEY_PHOTO_COMMANDS_COUNT, currentCount + 1).commit()
    }

    /**
     * Never goes below 0: at 0, nothing is written.
     */
    fun decrementPhotoCommandsCount() {
        val currentCount = unitPreferences.getInt(KEY_PHOTO_COMMANDS_COUNT, 0)
        if (currentCount > 0) {
            unitPreferences.edit().putInt(KEY_PHOTO_COMMANDS_COUNT, currentCount - 1).commit()
        }
    }

    fun getPhotoCommandsCount(): Int = unitPreferences.getInt(KEY_PHOTO_COMMANDS_COUNT, 0)

    /**
     * Returns 0 when no time has been set.
     */
    fun getTimeToStopByCommandInterval(): Long =
        unitPreferences.getLong(KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS, 0)

    fun setTimeToStopByCommandInterval(interval: Long) {
        unitPreferences.edit().putLong(KEY_TIME_TO_STOP_SERVICE_BY_COMMAND_INTERVAL_MILLIS, interval).commit()
    }

    /**
     * Returns -1 when no state has been stored.
     */
    fun getSystemLocationServiceState(): Int =
        appPreferences.getInt(KEY_SYSTEM_LOCATION_STATE, -1)

    fun setSystemLocationServiceState(state: Int) {
        appPreferences.edit().putInt(KEY_SYSTEM_LOCATION_STATE, state).commit()
    }
}
