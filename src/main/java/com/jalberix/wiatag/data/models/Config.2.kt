package com.jalberix.wiatag.data.models

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.jalberix.wiatag.utils.checkBoolean
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString

/**
 * Configuration model that is serialized with Gson. Nested sections are nullable so that a parsed
 * config can lack them; updateFromString creates them when an update first touches them.
 */
data class Config(
    val type: String? = "cfg",
    var tm: Long,
    var canTurnOffService: Boolean? = true,
    var sendDataInRoaming: Boolean? = false,
    var operationMode: OperationMode? = OperationMode(),
    var schedule: Schedule? = Schedule(),
    var widgetsList: WidgetsList? = WidgetsList(),
    var error: Long? = null
) {

    override fun toString(): String {
        // Serializes with a plain Gson, so the output key names follow the property names as
        // declared. Gson leaves null fields out by default.
        return Gson().toJson(this) ?: "{}"
    }

    companion object {
        /**
         * Parses a full config with Gson. Boxed Boolean fields go through BooleanTypeAdapter, and
         * every other type uses Gson's default handling.
         */
        fun fromString(config: String?): Config {
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    Boolean::class.javaObjectType,
                    BooleanTypeAdapter()
                )
                .create()
            // Gson fills fields by reflection, so keys missing from the JSON can come out as null
            // even where a constructor default exists. The String? parameter follows Gson: a null
            // input gives null, which this non-null return type does not allow.
            return gson.fromJson(config, object : TypeToken<Config>() {}.type)
        }

        /**
         * Merges a partial JSON config into oldConfig in place and returns that same instance, so
         * callers holding oldConfig see the changes too. Keys that are missing, JSON null or
         * rejected by the check helpers leave the old value as it is. An unparsable string or a
         * top level that is not an object throws from the first line, before any field has
         * changed.
         */
        fun updateFromString(config: String?, oldConfig: Config, logMsg : (String) -> Unit = {}): Config {
            val newConfig: JsonObject = JsonParser.parseString(config).asJsonObject
            ////////////////////////
            // CANCEL IF PARSER DO NOT RECOGNIZE TM
            ///////////////////////
            checkLong(newConfig,"tm") ?: return oldConfig
            checkLong(newConfig,"tm")?.let { oldConfig.tm = it }
            checkBoolean(newConfig,"canTurnOffService")?.let { oldConfig.canTurnOffService = it }
            checkBoolean(newConfig, "sendDataInRoaming")?.let { oldConfig.sendDataInRoaming = it }
            checkBoolean(newConfig, "sendDataInRoaming")?.let { oldConfig.sendDataInRoaming = it }
            ////////////////////
            // operationMode
            ////////////////////
            if (newConfig.has("operationMode") && !newConfig["operationMode"].isJsonNull) {
                // A failure anywhere below, for example "custom" not being an object, stops the
                // rest of operationMode. Fields already assigned stay changed, and schedule and
                // widgetsList are still processed.
                try {
                    val operationMode = newConfig["operationMode"].asJsonObject
                    // Missing intermediate objects are created with their defaults before any
                    // field is set, which is what makes the !! below succeed. An update that sets
                    // one leaf therefore also brings in defaults for its sibling fields.
                    oldConfig.operationMode = oldConfig.operationMode ?: OperationMode()
                    checkInt(operationMode,"mode")?.let { oldConfig.operationMode!!.mode = it }
                    checkBoolean(operationMode, "canSwitchMode")?.let { oldConfig.operationMode!!.canSwitchMode = it }
                    checkBoolean(operationMode,"canSwitchMode")?.let { oldConfig.operationMode!!.canSwitchMode = it }
                    //check custom
                    if (operationMode.has("custom") && !operationMode["custom"].isJsonNull) {
                        val custom = operationMode["custom"].asJsonObject
                        ///////////
                        //custom
                        ///////////
                        oldConfig.operationMode!!.custom = oldConfig.operationMode!!.custom ?: CustomMode()
                        checkLong(custom,"dataCollectionTimeout")?.let { oldConfig.operationMode!!.custom!!.dataCollectionTimeout = it }
                        checkLong(custom,"dataSendingTimeout")?.let { oldConfig.operationMode!!.custom!!.dataSendingTimeout = it }
                        checkLong(custom,"heartbeatTimeout")?.let { oldConfig.operationMode!!.custom!!.heartbeatTimeout = it }
                        checkBoolean(custom,"heartbeatEnable")?.let { oldConfig.operationMode!!.custom!!.heartbeatEnable = it }
                        checkInt(custom,"locationSource")?.let { oldConfig.operationMode!!.custom!!.locationSource = it }
                        //check filtration
                        if (custom.has("filtration") && !custom["filtration"].isJsonNull) {
                            val filtration = custom["filtration"].asJsonObject
                            /////////////
                            //filtration
                            ////////////
                            oldConfig.operationMode!!.custom!!.filtration = oldConfig.operationMode!!.custom!!.filtration ?: Filtration()
                            checkLong(filtration,"minTime")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minTime = it }
                            checkBoolean(filtration,"minTimeEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minTimeEnable = it }

                            checkLong(filtration,"changeInCourse")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInCourse = it }
                            checkBoolean(filtration,"changeInCourseEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInCourseEnable = it }

                            checkLong(filtration,"changeInSpeed")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInSpeed = it }
                            checkBoolean(filtration,"changeInSpeedEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInSpeedEnable = it }

                            checkLong(filtration,"minDistance")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minDistance = it }
                            checkBoolean(filtration,"minDistanceEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minDistanceEnable = it }

                            checkLong(filtration,"maxAccuracy")?.let { oldConfig.operationMode!!.custom!!.filtration!!.maxAccuracy = it }
                            checkBoolean(filtration,"maxAccuracyEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.maxAccuracyEnable = it }
                        }
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only the exception message goes to logMsg; an exception with no message is
                    // printed but not reported through logMsg.
                    e.message?.let { logMsg(it) }
                }
            }

            ////////////////////
            // schedules
            ///////////////////
            if (newConfig.has("schedule") && !newConfig["schedule"].isJsonNull) {
                try {
                    val schedule = newConfig["schedule"].asJsonObject
                    oldConfig.schedule = oldConfig.schedule ?: Schedule()
                    checkBoolean(schedule,"canManage")?.let { oldConfig.schedule!!.canManage = it }
                    checkBoolean(schedule,"scheduleIsOn")?.let { oldConfig.schedule!!.scheduleIsOn = it }
                    // Unlike the other nested keys, this test does not skip a JSON null value.
                    if (schedule.has("schedules")) {
                        // Only the "schedules" list is taken from this second parse; canManage and
                        // scheduleIsOn were already merged key by key above. The whole list is
                        // replaced, not merged, and if the key holds JSON null the stored list is
                        // replaced by whatever Gson yields for null.
                        val schedules = GsonBuilder().create().fromJson<Schedule>(schedule.toString(), object : TypeToken<Schedule?>() {}.type)
                        oldConfig.schedule!!.schedules = schedules.schedules
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    e.message?.let { logMsg(it) }
                }
            }
            ///////////////
            // widgetList
            //////////////
            if (newConfig.has("widgetsList") && !newConfig["widgetsList"].isJsonNull) {
                try {
                    val wiList = newConfig["widgetsList"].asJsonObject
                    oldConfig.widgetsList = oldConfig.widgetsList ?: WidgetsList()
                    checkBoolean(wiList,"canManage")?.let { oldConfig.widgetsList!!.canManage = it }
                    if (wiList.has("widgets") && !wiList["widgets"].isJsonNull) {
                        val widgets = wiList["widgets"].asJsonObject
                        oldConfig.widgetsList!!.widgets = oldConfig.widgetsList!!.widgets ?: Widgets()
                        ////////////////////
                        // STATUSES WIDGET
                        ////////////////////
                        if (widgets.has("statuses") && !widgets["statuses"].isJsonNull) {
                            // Each widget has its own try, so a malformed widget only stops its
                            // own later fields. Fields assigned before the failure stay changed,
                            // and the other widgets are still applied.
                            try {
                                val statuses = widgets["statuses"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.statuses = oldConfig.widgetsList!!.widgets!!.statuses ?: StatusesWidget()
                                checkBoolean(statuses,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.canEdit = it }
                                // The JSON key is "isEnabled" but the property set is enabled. The
                                // same pairing holds for isVisible and visible in every widget.
                                checkBoolean(statuses,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.enabled = it }
                                checkBoolean(statuses,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.visible = it }
                                checkString(statuses,"activeStatusName")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.activeStatusName = it }
                                checkBoolean(statuses,"statusTriggerOnce")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.statusTriggerOnce = it }
                                // statusSets is replaced as a whole list, taken from a full Gson
                                // parse of the statuses object. This parse uses a plain Gson,
                                // without the BooleanTypeAdapter that fromString registers.
                                if (statuses.has("statusSets")) {
                                    val statusesList = GsonBuilder().create()
                                        .fromJson<StatusesWidget>(
                                            statuses.toString(),
                                            object : TypeToken<StatusesWidget?>() {}.type
                                        )
                                    oldConfig.widgetsList!!.widgets!!.statuses!!.statusSets =
                                        statusesList.statusSets
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // ACTUAL DATA WIDGET
                        ///////////////////////////
                        if (widgets.has("actualData") && !widgets["actualData"].isJsonNull) {
                            try {
                                val data = widgets["actualData"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.actualData = oldConfig.widgetsList!!.widgets!!.actualData ?: ActualDataWidget()
                                checkBoolean(data,"showLastMsgTime")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showLastMsgTime = it }
                                checkBoolean(data,"showAltitude")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showAltitude = it }
                                checkBoolean(data,"showAccuracy")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showAccuracy = it }
                                checkBoolean(data,"showSpeed")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showSpeed = it }
                                checkBoolean(data,"showCourse")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showCourse = it }
                                checkBoolean(data,"showLocation")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showLocation = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // BLE WIDGET
                        ///////////////////////////
                        if (widgets.has("ble") && !widgets["ble"].isJsonNull) {
                            try {
                                val data = widgets["ble"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.ble = oldConfig.widgetsList!!.widgets!!.ble ?: BeaconWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.enabled = it }
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.visible = it }
                                checkString(data,"bleid")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.bleid = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // SOS WIDGET
                        ///////////////////////////
                        if (widgets.has("sos") && !widgets["sos"].isJsonNull) {
                            try {
                                val data = widgets["sos"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.sos = oldConfig.widgetsList!!.widgets!!.sos ?: SosWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.enabled = it}
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.visible = it }
                                checkString(data,"emergencyNumber")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.emergencyNumber = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // CHAT WIDGET
                        ///////////////////////////
                        if (widgets.has("chat") && !widgets["chat"].isJsonNull) {
                            try {
                                val data = widgets["chat"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.chat = oldConfig.widgetsList!!.widgets!!.chat ?: ChatWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.enabled = it }
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.visible = it }
                                checkInt(data,"outgoingImagesQuality")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.outgoingImagesQuality = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // SEND IMAGE WIDGET
                        ///////////////////////////
                        if (widgets.has("sendImage") && !widgets["sendImage"].isJsonNull) {
                            try {
                                val data = widgets["sendImage"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.sendImage = oldConfig.widgetsList!!.widgets!!.sendImage ?: SendImageWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendImage!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendImage!!.enabled = it }
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendImage!!.visible = it }
                                checkInt(data, "imageQuality")?.let {
                                    oldConfig.widgetsList!!.widgets!!.sendImage!!.imageQuality = it
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // SEND PHOTO WIDGET
                        ///////////////////////////
                        if (widgets.has("sendPhoto") && !widgets["sendPhoto"].isJsonNull) {
                            try {
                                val data = widgets["sendPhoto"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.sendPhoto = oldConfig.widgetsList!!.widgets!!.sendPhoto ?: SendPhotoWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.enabled = it }
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.visible = it }
                                checkInt(data,"photoQuality")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.photoQuality = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // SEND LOCATION WIDGET
                        ///////////////////////////
                        if (widgets.has("sendLocation") && !widgets["sendLocation"].isJsonNull) {
                            try {
                                val data = widgets["sendLocation"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.sendLocation = oldConfig.widgetsList!!.widgets!!.sendLocation ?: SendLocationWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendLocation!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendLocation!!.enabled = it }
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendLocation!!.visible = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }
                        ////////////////////////////
                        // SEND QR WIDGET
                        ///////////////////////////
                        if (widgets.has("sendQR") && !widgets["sendQR"].isJsonNull) {
                            try {
                                val data = widgets["sendQR"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.sendQR = oldConfig.widgetsList!!.widgets!!.sendQR ?: SendQrWidget()
                                checkBoolean(data,"canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.canEdit = it }
                                checkBoolean(data,"isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.enabled = it }
                                checkBoolean(data,"autosend")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.autosend = it }
                                checkBoolean(data,"isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.visible = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }

                    }
                } catch (e: Exception) {
                    // This outer catch covers widgetsList or widgets not being objects. In that
                    // case canManage may already have been updated while no widget has changed.
                    e.printStackTrace()
                    e.message?.let { logMsg(it) }
                }
            }
            return oldConfig
        }

    }
}
