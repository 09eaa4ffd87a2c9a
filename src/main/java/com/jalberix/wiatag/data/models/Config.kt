/*
 * Holds the tracker configuration as a Gson-mapped tree of nested settings and updates it from
 * JSON text. fromString builds a whole new Config from text. updateFromString instead merges a
 * partial JSON message into an existing Config in place: it stops unless the message carries tm,
 * then walks operationMode, schedule and widgetsList, creating any missing nested object with its
 * defaults before writing the fields the message supplies. Fields absent from the message keep
 * their current values, and each section runs in its own try, so a malformed section is reported
 * through logMsg without undoing the others. toIntervalString turns interval lists into text.
 */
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
 * Returns list of Intervals as "hours:minutes-hours:minutes; " entries
 */
fun List<Interval>.toIntervalString(): String {
    // The result starts with a single space and each interval appends a trailing "; ", so an empty
    // list yields just " ".
    var string = " "
    this.forEach { interval ->
        string += interval.from / 3600 // hours for "From"
        string += ":"
        // Minutes are the seconds left within the hour divided by 60, and they are not
        // zero-padded, so 3660 gives "1:1".
        string += (interval.from % 3600) / 60 // minutes for "From"
        string += "-"
        string += interval.to / 3600 // hours for "To"
        string += ":"
        string += (interval.to % 3600) / 60 // minutes for "To"
        string += "; "
    }
    return string
}

/**
 * Top-level configuration object that Gson maps to and from JSON; type defaults to "cfg", and tm
 * is the one value updateFromString requires before it applies any change. The nullable sections
 * default to freshly built objects, but they can still be null after deserializing JSON that sets
 * them to null, which is why updateFromString recreates them before writing.
 */
data class Config(
    val type: String? = "cfg",
    var tm: Long = 0,
    var canTurnOffService: Boolean? = true,
    var sendDataInRoaming: Boolean? = false,
    var operationMode: OperationMode? = OperationMode(),
    var schedule: Schedule? = Schedule(),
    var widgetsList: WidgetsList? = WidgetsList(),
    var error: Long? = null
) {

    /**
     * Serializes with a default Gson instance, so the BooleanTypeAdapter registered in fromString
     * is not used here; the "{}" fallback applies only if toJson returned null.
     */
    override fun toString(): String {
        return Gson().toJson(this) ?: "{}"
    }

    companion object {
        /**
         * Unlike updateFromString, this replaces every field rather than merging.
         * BooleanTypeAdapter is registered for Boolean::class.javaObjectType, which is the type
         * Kotlin's Boolean? fields have, so those fields are read through it.
         */
        fun fromString(config: String?): Config {
            val gson = GsonBuilder()
                .registerTypeAdapter(
                    Boolean::class.javaObjectType,
                    BooleanTypeAdapter()
                )
                .create()
            // The anonymous TypeToken gives Gson the Type of Config to build.
            return gson.fromJson(config, object : TypeToken<Config>() {}.type)
        }

        /**
         * Merges JSON text into oldConfig and returns that same instance, mutated in place, so any
         * caller holding oldConfig sees the changes. logMsg receives the message of each caught
         * exception and does nothing by default.
         */
        fun updateFromString(config: String?, oldConfig: Config, logMsg : (String) -> Unit = {}): Config {
            // Parsing sits outside any try, so malformed text, or a top-level value that is not a
            // JSON object, throws to the caller before oldConfig is touched.
            val newConfig: JsonObject = JsonParser.parseString(config).asJsonObject
            ////////////////////////
            // CANCEL IF PARSER DO NOT RECOGNIZE TM
            ///////////////////////
            newConfig.checkLong("tm") ?: return oldConfig
            // If checkLong yields null for tm, the guard above returns oldConfig unchanged.
            // Otherwise tm is copied first, so every applied update carries the new tm.
            newConfig.checkLong("tm")?.let { oldConfig.tm = it }
            // Each checkX call here writes only when it yields a value, so keys missing from the
            // message leave the existing setting as it is.
            newConfig.checkBoolean("canTurnOffService")?.let { oldConfig.canTurnOffService = it }
            newConfig.checkBoolean("sendDataInRoaming")?.let { oldConfig.sendDataInRoaming = it }
            newConfig.checkBoolean("sendDataInRoaming")?.let { oldConfig.sendDataInRoaming = it }
            ////////////////////
            // operationMode
            ////////////////////
            if (newConfig.has("operationMode") && !newConfig["operationMode"].isJsonNull) {
                // An exception in this try stops the rest of the section. Fields already written
                // before the failing line stay changed, and the schedule and widgetsList sections
                // still run.
                try {
                    val operationMode = newConfig["operationMode"].asJsonObject
                    // A null section is replaced by a default OperationMode, so the !! accesses
                    // that follow cannot fail on it.
                    oldConfig.operationMode = oldConfig.operationMode ?: OperationMode()
                    operationMode.checkInt("mode")?.let { oldConfig.operationMode!!.mode = it }
                    operationMode.checkBoolean("canSwitchMode")?.let { oldConfig.operationMode!!.canSwitchMode = it }
                    operationMode.checkBoolean("canSwitchMode")?.let { oldConfig.operationMode!!.canSwitchMode = it }
                    //check custom
                    if (operationMode.has("custom") && !operationMode["custom"].isJsonNull) {
                        // A custom value that is not a JSON object throws here, after mode and
                        // canSwitchMode have already been applied.
                        val custom = operationMode["custom"].asJsonObject
                        ///////////
                        //custom
                        ///////////
                        oldConfig.operationMode!!.custom = oldConfig.operationMode!!.custom ?: CustomMode()
                        custom.checkLong("dataCollectionTimeout")?.let { oldConfig.operationMode!!.custom!!.dataCollectionTimeout = it }
                        custom.checkLong("dataSendingTimeout")?.let { oldConfig.operationMode!!.custom!!.dataSendingTimeout = it }
                        custom.checkLong("heartbeatTimeout")?.let { oldConfig.operationMode!!.custom!!.heartbeatTimeout = it }
                        custom.checkBoolean("heartbeatEnable")?.let { oldConfig.operationMode!!.custom!!.heartbeatEnable = it }
                        custom.checkInt("locationSource")?.let { oldConfig.operationMode!!.custom!!.locationSource = it }
                        //check filtration
                        if (custom.has("filtration") && !custom["filtration"].isJsonNull) {
                            val filtration = custom["filtration"].asJsonObject
                            /////////////
                            //filtration
                            ////////////
                            oldConfig.operationMode!!.custom!!.filtration = oldConfig.operationMode!!.custom!!.filtration ?: Filtration()
                            filtration.checkLong("minTime")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minTime = it }
                            filtration.checkBoolean("minTimeEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minTimeEnable = it }

                            filtration.checkLong("changeInCourse")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInCourse = it }
                            filtration.checkBoolean("changeInCourseEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInCourseEnable = it }

                            filtration.checkLong("changeInSpeed")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInSpeed = it }
                            filtration.checkBoolean("changeInSpeedEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.changeInSpeedEnable = it }

                            filtration.checkLong("minDistance")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minDistance = it }
                            filtration.checkBoolean("minDistanceEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.minDistanceEnable = it }

                            filtration.checkLong("maxAccuracy")?.let { oldConfig.operationMode!!.custom!!.filtration!!.maxAccuracy = it }
                            filtration.checkBoolean("maxAccuracyEnable")?.let { oldConfig.operationMode!!.custom!!.filtration!!.maxAccuracyEnable = it }
                        }
                    }

                } catch (e: Exception) {
                    // printStackTrace writes to standard error, and logMsg is called only when the
                    // exception has a message.
                    e.printStackTrace()
                    e.message?.let { logMsg(it) }
                }
            }

            ////////////////////
            // schedules
            ///////////////////
            if (newConfig.has("schedule") && !newConfig["schedule"].isJsonNull) {
                try {
                    // A schedule that is not a JSON object throws here and is caught below, with
                    // canManage and scheduleIsOn left untouched.
                    val schedule = newConfig["schedule"].asJsonObject
                    oldConfig.schedule = oldConfig.schedule ?: Schedule()
                    schedule.checkBoolean("canManage")?.let { oldConfig.schedule!!.canManage = it }
                    schedule.checkBoolean("scheduleIsOn")?.let { oldConfig.schedule!!.scheduleIsOn = it }
                    // When the key is present, even as a JSON null, the whole schedule object is
                    // deserialized again with a plain Gson and only its schedules field is taken.
                    // The list is therefore replaced as a whole rather than merged entry by entry.
                    if (schedule.has("schedules")) {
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
                    // A widgetsList that is not a JSON object throws here and is caught by the
                    // outer handler, which skips every widget.
                    val wiList = newConfig["widgetsList"].asJsonObject
                    oldConfig.widgetsList = oldConfig.widgetsList ?: WidgetsList()
                    wiList.checkBoolean("canManage")?.let { oldConfig.widgetsList!!.canManage = it }
                    if (wiList.has("widgets") && !wiList["widgets"].isJsonNull) {
                        val widgets = wiList["widgets"].asJsonObject
                        // A missing Widgets container gets a default before any widget is touched.
                        oldConfig.widgetsList!!.widgets = oldConfig.widgetsList!!.widgets ?: Widgets()
                        ////////////////////
                        // STATUSES WIDGET
                        ////////////////////
                        if (widgets.has("statuses") && !widgets["statuses"].isJsonNull) {
                            // Each widget has its own try, so a malformed entry is logged and
                            // skipped while later widgets are still merged.
                            try {
                                val statuses = widgets["statuses"].asJsonObject
                                oldConfig.widgetsList!!.widgets!!.statuses = oldConfig.widgetsList!!.widgets!!.statuses ?: StatusesWidget()
                                statuses.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.canEdit = it }
                                statuses.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.isEnabled = it }
                                statuses.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.isVisible = it }
                                statuses.checkString("activeStatusName")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.activeStatusName = it }
                                statuses.checkBoolean("statusTriggerOnce")?.let { oldConfig.widgetsList!!.widgets!!.statuses!!.statusTriggerOnce = it }
                                // statusSets is replaced wholesale: the statuses object is read
                                // again as a StatusesWidget by plain Gson and only its statusSets
                                // is kept. has is true here even when the value is a JSON null.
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
                                // Only the display flags present in the message are updated; this
                                // widget is not given canEdit, isEnabled or isVisible keys.
                                data.checkBoolean("showLastMsgTime")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showLastMsgTime = it }
                                data.checkBoolean("showAltitude")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showAltitude = it }
                                data.checkBoolean("showAccuracy")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showAccuracy = it }
                                data.checkBoolean("showSpeed")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showSpeed = it }
                                data.checkBoolean("showCourse")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showCourse = it }
                                data.checkBoolean("showLocation")?.let { oldConfig.widgetsList!!.widgets!!.actualData!!.showLocation = it }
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
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.isEnabled = it }
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.isVisible = it }
                                // bleid is read as a string, while the other keys follow the
                                // common canEdit, isEnabled and isVisible pattern.
                                data.checkString("bleid")?.let { oldConfig.widgetsList!!.widgets!!.ble!!.bleid = it }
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
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.isEnabled = it}
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.isVisible = it }
                                // emergencyNumber is read as a string and kept as it is if
                                // checkString yields nothing.
                                data.checkString("emergencyNumber")?.let { oldConfig.widgetsList!!.widgets!!.sos!!.emergencyNumber = it }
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
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.isEnabled = it }
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.isVisible = it }
                                // If checkInt yields null, the existing value stays, which is 1
                                // for a newly created ChatWidget.
                                data.checkInt("outgoingImagesQuality")?.let { oldConfig.widgetsList!!.widgets!!.chat!!.outgoingImagesQuality = it }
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
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendImage!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendImage!!.isEnabled = it }
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendImage!!.isVisible = it }
                                // imageQuality is written only when checkInt yields an integer.
                                data.checkInt("imageQuality")?.let {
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
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.isEnabled = it }
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.isVisible = it }
                                data.checkInt("photoQuality")?.let { oldConfig.widgetsList!!.widgets!!.sendPhoto!!.photoQuality = it }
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
                                // sendLocation carries only the three common flags.
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendLocation!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendLocation!!.isEnabled = it }
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendLocation!!.isVisible = it }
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
                                data.checkBoolean("canEdit")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.canEdit = it }
                                data.checkBoolean("isEnabled")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.isEnabled = it }
                                // sendQR adds the autosend flag to the common ones.
                                data.checkBoolean("autosend")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.autosend = it }
                                data.checkBoolean("isVisible")?.let { oldConfig.widgetsList!!.widgets!!.sendQR!!.isVisible = it }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                e.message?.let { logMsg(it) }
                            }
                        }

                    }
                } catch (e: Exception) {
                    // Reached only by failures outside the per-widget handlers, such as
                    // widgetsList or widgets not being a JSON object.
                    e.printStackTrace()
                    e.message?.let { logMsg(it) }
                }
            }
            // Returned even when some sections failed, so the caller can tell a partial merge from
            // a full one only through logMsg.
            return oldConfig
        }

    }
}
