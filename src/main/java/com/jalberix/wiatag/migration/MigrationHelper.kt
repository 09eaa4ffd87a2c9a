/*
 * Converts settings from an older app format into the new config models. convertOldConfig reads
 * optional keys from a Gson JsonObject through the check* helpers and writes each value it finds
 * into the given Config in place, creating nested objects when they are missing. Schedule and
 * status arrays are parsed through OldPreferences and then passed to convertSchedules and
 * getStatusWidget. Schedule conversion turns each time string into an Interval in seconds and each
 * week-day mask into days, then groups the intervals per day. The get*Widget builders create new
 * widget objects from single old flags and clamp image quality with mapImageQuality.
 */
package com.jalberix.wiatag.migration

import com.google.gson.JsonObject
import com.jalberix.wiatag.OldUtils
import com.jalberix.wiatag.data.models.BeaconWidget
import com.jalberix.wiatag.data.models.ChatWidget
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.models.SendImageWidget
import com.jalberix.wiatag.data.models.SendLocationWidget
import com.jalberix.wiatag.data.models.SendPhotoWidget
import com.jalberix.wiatag.data.models.SendQrWidget
import com.jalberix.wiatag.data.models.SosWidget
import com.jalberix.wiatag.data.models.Status
import com.jalberix.wiatag.data.models.StatusesWidget
import com.jalberix.wiatag.data.models.WidgetsList
import com.jalberix.wiatag.utils.checkBoolean
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString
import com.jalberix.wiatag.utils.unionCrossedScheduleIntervals

/**
 * Has no fields, so one instance can be reused for any number of conversions, in any order.
 */
class MigrationHelper {

    //converting schedules from old app type to the new one

    fun convertSchedules(scheduleEntities: List<ScheduleEntity>): Map<DaysOfWeek, List<Interval>> {
        // Builds a map from day to intervals, where each entity adds its Interval to every day its
        // mask selects. For example, "09:00-12:00" with indices 0 and 2 adds Interval(32400,
        // 43200) to MONDAY and WEDNESDAY. An empty input passes an empty map on.
        val map: MutableMap<DaysOfWeek, MutableList<Interval>> = mutableMapOf()

        scheduleEntities.forEach { scheduleEntity ->
            val timeString = scheduleEntity.time
            val interval = convertTimeStringToInterval(timeString)

            convertWeekDaysBitsToDayList(scheduleEntity.weekDays).forEach { day ->
                map[day].let {
                    if (it.isNullOrEmpty()) {
                        map[day] = mutableListOf(interval)
                    } else {
                        map[day]?.add(interval)
                    }
                }
            }
        }

        // The grouped lists, which may overlap, go to unionCrossedScheduleIntervals, and its
        // result is returned as is.
        return unionCrossedScheduleIntervals(map)
    }

    /**
     * Expects "HH:MM-HH:MM", so "08:00-17:30" gives Interval(28800, 63000). A string without "-"
     * splits into one part, and index 1 then throws IndexOutOfBoundsException. The end is not
     * compared with the start.
     */
    fun convertTimeStringToInterval(timeString: String): Interval {
        val timesString = splitScheduleTimeString(timeString)
        val start = convertTimeStringToSec(timesString[0])
        val end = convertTimeStringToSec(timesString[1])

        return Interval(start, end)
    }

    /**
     * Splits on every "-", so extra hyphens give more parts, and convertTimeStringToInterval reads
     * only the first two.
     */
    fun splitScheduleTimeString(timeString: String): List<String> {
        return timeString.split("-")
    }

    /**
     * Returns seconds since midnight, so "08:30" gives 8*3600 + 30*60 = 30600. A part that is not
     * a number throws NumberFormatException from toInt, and a missing ":" throws when hm[1] is
     * read. Anything after a second colon is ignored.
     */
    fun convertTimeStringToSec(timeString: String): Int {
        val hm = timeString.split(":")

        val h = hm[0].toInt()
        val m = hm[1].toInt()

        var t = 0
        t += 60 * 60 * h
        t += 60 * m

        return t
    }

    /**
     * Tests indices 0 through 6 with OldUtils.isBitSet and maps each match through getCorrectDay,
     * so days come out Monday first and indices above 6 are never read. If indices 0 and 4 are
     * set, the result is [MONDAY, FRIDAY]. A mask with no index set gives an empty list, and the
     * entity is placed on no day.
     */
    fun convertWeekDaysBitsToDayList(weekDaysBits: Int): List<DaysOfWeek> {
        val list = mutableListOf<DaysOfWeek>()

        val tempList = (0..6).filter { OldUtils.isBitSet(weekDaysBits, it) }

        tempList.forEach {
            list.add(getCorrectDay(it))
        }

        return list
    }

    /**
     * Index 0 is MONDAY through 6 for SUNDAY. convertWeekDaysBitsToDayList passes only 0..6, so
     * its calls never reach the else branch.
     */
    private fun getCorrectDay(dayIndex: Int): DaysOfWeek {
        return when (dayIndex) {
            0 -> DaysOfWeek.MONDAY
            1 -> DaysOfWeek.TUESDAY
            2 -> DaysOfWeek.WEDNESDAY
            3 -> DaysOfWeek.THURSDAY
            4 -> DaysOfWeek.FRIDAY
            5 -> DaysOfWeek.SATURDAY
            6 -> DaysOfWeek.SUNDAY
            else -> DaysOfWeek.MONDAY
        }
    }

    //converting widgets from old app type to the new one

    fun getStatusWidget(
        statusList: List<StatusEntity>,
        currentNameIndex: Int,
        currentValueIndex: Int
    ): StatusesWidget {

        // An empty list gives an enabled widget that cannot be edited and has no status sets.
        return if (statusList.isEmpty()) {
            StatusesWidget(
                isEnabled = true,
                canEdit = false,
            )
        } else {
            // A currentNameIndex of -1 falls back to the first status list. Any other value must
            // be a valid index, or the lookup throws IndexOutOfBoundsException.
            val status = statusList[if (currentNameIndex == -1) 0 else currentNameIndex]
            // canEdit is true only when a real name index is given. The chosen list always becomes
            // the single statusSets entry under the key "available", with its parameter name and
            // full value list.
            StatusesWidget(
                isEnabled = true,
                canEdit = currentNameIndex != -1,
                activeStatusName = if (currentValueIndex != -1 && currentNameIndex != -1) {
                    // A value is chosen only when both indices are set. For example, (0, 2) picks
                    // the third value of the first list, while (0, -1) leaves it null.
                    status.values[currentValueIndex]
                } else {
                    null
                },
                statusSets = mapOf(
                    "available" to Status(
                        paramName = status.nameParameter,
                        values = status.values
                    )
                )
            )
        }
    }

    /**
     * A null or blank phone, such as "  ", becomes "", so emergencyNumber built here is never
     * null.
     */
    fun getSosWidget(isVisible: Boolean, sosPhone: String?): SosWidget {
        return SosWidget(
            isEnabled = isVisible,
            emergencyNumber = if (sosPhone.isNullOrBlank()) "" else sosPhone
        )
    }

    /**
     * Quality goes through mapImageQuality, so 5 is stored as 1 and -3 as 0. getChatWidget and
     * getSendImageWidget clamp their quality the same way.
     */
    fun getSendPhotoWidget(isVisible: Boolean, imageQuality: Int): SendPhotoWidget {
        return SendPhotoWidget(
            isEnabled = isVisible,
            photoQuality = mapImageQuality(imageQuality)
        )
    }

    fun getSendLocationWidget(isVisible: Boolean): SendLocationWidget {
        return SendLocationWidget(
            isEnabled = isVisible
        )
    }

    fun getSendQRWidget(isVisible: Boolean, isAutoSend: Boolean): SendQrWidget {
        return SendQrWidget(
            isEnabled = isVisible,
            autosend = isAutoSend
        )
    }

    fun getChatWidget(isVisible: Boolean, imageQuality: Int): ChatWidget {
        return ChatWidget(
            isEnabled = isVisible,
            outgoingImagesQuality = mapImageQuality(imageQuality)
        )
    }

    fun getSendImageWidget(isVisible: Boolean, imageQuality: Int): SendImageWidget {
        return SendImageWidget(
            isEnabled = isVisible,
            imageQuality = mapImageQuality(imageQuality)
        )
    }

    /**
     * bleId is stored unchanged, including null.
     */
    fun getBleWidget(isVisible: Boolean, bleId: String?): BeaconWidget {
        return BeaconWidget(
            isEnabled = isVisible,
            bleid = bleId
        )
    }

    /**
     * Each section reads optional keys, and a key whose check* helper returns null leaves the
     * matching Config field as it was. Returns the same currentConfig after changing it in place
     * if at least one section set result, otherwise null. Changes already made stay on
     * currentConfig either way.
     */
    fun convertOldConfig(
        oldConfigJo: JsonObject,
        currentConfig: Config,
        logMsg: (msg: String) -> Unit = {}
    ): Config? {

        // Becomes true when a section migrates something. The send-location update never sets it,
        // so a JSON holding only enable_action_send_position returns null even though that widget
        // was changed.
        var result = false

        //--------------OPERATION MODE--------------
        val canTurnOffService = oldConfigJo.checkBoolean("use_admin_password")
        // When use_admin_password is true, can_turn_off_service is copied, with true used if it is
        // absent. When it is false, turning off the service is always allowed.
        if (canTurnOffService != null) {
            if (canTurnOffService) {
                currentConfig.canTurnOffService =
                    oldConfigJo.checkBoolean("can_turn_off_service") ?: true
            } else {
                currentConfig.canTurnOffService = true
            }
            result = true
        }

        val sendDataInRoaming = oldConfigJo.checkBoolean("send_data_in_roaming")
        if (sendDataInRoaming != null) {
            currentConfig.sendDataInRoaming = sendDataInRoaming
            result = true
        }

            val dataCollectionModeValue = oldConfigJo.checkInt("data_collection_mode")

            val dataCollectionModeTimeoutValue =
                oldConfigJo.checkInt("data_collection_timeout")

            // Old mode 1 takes data_collection_timeout times 60, so 10 becomes 600, or 5 when the
            // timeout is missing. Any other mode gives 5. A missing mode leaves null, so the field
            // is not written later.
            var dataCollection = if (dataCollectionModeValue != null) {
                if (dataCollectionModeValue == 1) {

                    val correctTimeoutMin =
                        if (dataCollectionModeTimeoutValue != null) {
                            dataCollectionModeTimeoutValue * 60
                        } else {
                            5
                        }

                    correctTimeoutMin
                } else {
                    5//default
                }
            } else {
                null
            }

            val dataSendingModeValue = oldConfigJo.checkInt("data_sending_mode")

            val dataSendingModeTimeoutValue =
                oldConfigJo.checkInt("data_sending_timeout")

            // Follows the data-collection rule using the data_sending_* keys, so mode 1 with
            // timeout 3 gives 180.
            var dataSending = if (dataSendingModeValue != null) {
                if (dataSendingModeValue == 1) {

                    val correctTimeoutMin =
                        if (dataSendingModeTimeoutValue != null) {
                            dataSendingModeTimeoutValue * 60
                        } else {
                            5
                        }

                    correctTimeoutMin
                } else {
                    5//default
                }
            } else {
                null
            }

            //---------------LOCATION MODE---------------
            val locationModeValue = oldConfigJo.checkInt("location_source")

            // old source 2 becomes 1, any other old source becomes 2
            var location = if (locationModeValue != null) {
                if (locationModeValue == 2) {
                    1
                } else {
                    2
                }
            } else {
                null
            }

            //---------------FILTRATION MODE---------------
            val filtration = oldConfigJo.checkBoolean("enable_filtration")

            // Any present value, even enable_filtration false, switches to mode 2 and sets result.
            // Only non-null values overwrite custom fields, so absent ones keep what currentConfig
            // already held.
            if (dataCollection != null ||
                dataSending != null ||
                location != null ||
                filtration != null
            ) {
                // some operation mode parameter was exported, so switch to the custom mode

                if (currentConfig.operationMode == null) {
                    currentConfig.operationMode = OperationMode(2, null, null)
                } else {
                    currentConfig.operationMode!!.mode = 2
                }

                // Cannot be null here, because both branches above assigned operationMode. custom
                // is set just below before the !! writes use it.
                val modeTemp = currentConfig.operationMode!!

                if ((modeTemp.custom == null)) {

                    modeTemp.custom = CustomMode()

                }

                // The Int timeouts are widened to Long for the custom mode fields.
                dataCollection?.let { modeTemp.custom!!.dataCollectionTimeout = it.toLong() }
                dataSending?.let { modeTemp.custom!!.dataSendingTimeout = it.toLong() }
                location?.let { modeTemp.custom!!.locationSource = it }

                val enableFiltration = oldConfigJo.checkBoolean("enable_filtration")
                // Thresholds are read only when enable_filtration is true, and false leaves the
                // existing filtration object and its flags alone. Each threshold that is present
                // sets both its value and its enable flag, and absent ones keep their earlier
                // state.
                if (enableFiltration != null) {
                    if (enableFiltration) {

                        if ((modeTemp.custom?.filtration == null)) {

                            modeTemp.custom?.filtration = Filtration()

                        }

                        val maxAccuracy = oldConfigJo.checkLong("filtration_max_accuracy")
                        if (maxAccuracy != null) {
                            modeTemp.custom?.filtration!!.maxAccuracyEnable = true
                            modeTemp.custom?.filtration!!.maxAccuracy = maxAccuracy
                        }

                        val minDistance = oldConfigJo.checkLong("filtration_min_distance")
                        if (minDistance != null) {
                            modeTemp.custom?.filtration!!.minDistanceEnable = true
                            modeTemp.custom?.filtration!!.minDistance = minDistance
                        }

                        val changeSpeed = oldConfigJo.checkLong("filtration_change_in_speed")
                        if (changeSpeed != null) {
                            modeTemp.custom?.filtration!!.changeInSpeedEnable = true
                            modeTemp.custom?.filtration!!.changeInSpeed = changeSpeed
                        }

                        val chander = oldConfigJo.checkLong("filtration_change_in_course")
                        if (chander != null) {
                            modeTemp.custom?.filtration!!.changeInCourseEnable = true
                            modeTemp.custom?.filtration!!.changeInCourse = chander
                        }

                        val minTime = oldConfigJo.checkLong("filtration_min_time")
                        if (minTime != null) {
                            modeTemp.custom?.filtration!!.minTimeEnable = true
                            modeTemp.custom?.filtration!!.minTime = minTime
                        }

                    }
                }

                result = true
            }

        //--------------SCHEDULE--------------
        if (oldConfigJo.has("schedules") && !oldConfigJo["schedules"].isJsonNull) {
            // Any exception from parsing or conversion is caught and its message logged, so this
            // section does not set result. A Schedule created just below before the failure stays
            // on the config.
            try {
                val scheduleJsonString = oldConfigJo["schedules"].asJsonArray.toString()
                val schedules = OldPreferences.readSchedules(scheduleJsonString)

                if (currentConfig.schedule == null) { currentConfig.schedule = Schedule() }
                // Replaces the whole schedules map instead of merging it with the days already
                // there.
                currentConfig.schedule!!.schedules = convertSchedules(schedules)

                // work_by_schedule is read only after the schedule array parsed, so without that
                // array the on/off flag is not migrated.
                oldConfigJo.checkBoolean("work_by_schedule")?.let {
                    currentConfig.schedule!!.scheduleIsOn = it
                }

                result = true
            } catch (e: Exception) {
                e.message?.let { logMsg(it) }
            }
        }

        //-----------------WIDGETS-----------------
        if (currentConfig.widgetsList == null) { currentConfig.widgetsList = WidgetsList() }

        //statuses
        if (oldConfigJo.has("statuses") && !oldConfigJo["statuses"].isJsonNull) {
            // Only the first old status list is migrated, with no status value selected, so the
            // settings button is shown and activeStatusName stays null. An empty list leaves the
            // current statuses widget unchanged.
            try {
                val statusesJsonString = oldConfigJo["statuses"].asJsonArray.toString()
                val statuses = OldPreferences.readStatuses(statusesJsonString)

                if (statuses.isNotEmpty()) {
                    // Indices 0 and -1 select the first list with canEdit true.
                    currentConfig.widgetsList!!.widgets!!.statuses = getStatusWidget(statuses, 0, -1)
                    result = true
                }

            } catch (e: Exception) {
                e.message?.let { logMsg(it) }
            }
        }

        //sos
        val sos = oldConfigJo.checkBoolean("enable_action_send_sos")
        if (sos != null) {
            // The !! chain needs widgetsList, its widgets and each widget to be non-null. A null
            // anywhere throws NullPointerException, which is caught only inside the schedule and
            // status blocks.
            currentConfig.widgetsList!!.widgets!!.sos!!.isEnabled = sos
            val sosPhone = oldConfigJo.checkString("key_action_send_sos_phone")
            // A phone that is present overwrites the number as read, without the blank-to-"" rule
            // of getSosWidget.
            sosPhone?.let { currentConfig.widgetsList!!.widgets!!.sos!!.emergencyNumber = it }
            result = true
        }

        //photo and image
        val photo = oldConfigJo.checkBoolean("enable_action_send_photo")
        if (photo != null) {
            currentConfig.widgetsList!!.widgets!!.sendPhoto!!.isEnabled = photo
            val photoQuality = oldConfigJo.checkInt("photo_quality")
            // photo_quality is stored as read, and mapImageQuality is not applied on this path.
            photoQuality?.let { currentConfig.widgetsList!!.widgets!!.sendPhoto!!.photoQuality = it }
            result = true
        }

        // The send-image widget reads the same two old keys as send-photo, so both widgets get the
        // same enabled flag and quality.
        val image = oldConfigJo.checkBoolean("enable_action_send_photo")
        if (image != null) {
            currentConfig.widgetsList!!.widgets!!.sendImage!!.isEnabled = image
            val photoQuality = oldConfigJo.checkInt("photo_quality")
            photoQuality?.let { currentConfig.widgetsList!!.widgets!!.sendImage!!.imageQuality = it }
            result = true
        }

        //location
        val action =
            oldConfigJo.checkBoolean("enable_action_send_position")
        // Only the enabled flag is migrated for location, and it does not count toward result.
        if (action != null) {
            currentConfig.widgetsList!!.widgets!!.sendLocation!!.isEnabled = action
        }

        //qr (scanning settings)
        val enableQr =
            oldConfigJo.checkBoolean("enable_action_send_qr")
        if (enableQr != null) {
            currentConfig.widgetsList!!.widgets!!.sendQR!!.isEnabled = enableQr

            val disableQrConfirm = oldConfigJo.checkBoolean("disable_send_qr_confirm")
            if (disableQrConfirm != null) {
                // autosend takes the value of disable_send_qr_confirm directly. When that key is
                // absent, the existing autosend stays.
                currentConfig.widgetsList!!.widgets!!.sendQR!!.autosend = disableQrConfirm
            }

            result = true
        }

        //chat
        val enableChat = oldConfigJo.checkBoolean("chat_on")
        // Chat reuses photo_quality as its outgoing image quality, stored without clamping.
        if (enableChat != null) {
            currentConfig.widgetsList!!.widgets!!.chat!!.isEnabled = enableChat
            val photoQuality = oldConfigJo.checkInt("photo_quality")
            photoQuality?.let { currentConfig.widgetsList!!.widgets!!.chat!!.outgoingImagesQuality = it }
            result = true
        }

        //back to the new config
            return if (result) currentConfig else null
    }

    // clamps the quality to 0..1
    private fun mapImageQuality(imageQuality: Int): Int {
        // 0 and 1 pass through unchanged, while -4 becomes 0 and 7 becomes 1.
        return when {
            imageQuality <= -1 -> 0
            imageQuality > 1 -> 1
            else -> imageQuality
        }
    }
}
