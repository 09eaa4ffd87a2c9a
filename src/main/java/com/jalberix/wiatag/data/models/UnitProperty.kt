/*
 * Parcelable unit settings that can be turned into a JSON object string with snake_case keys.
 */
package com.jalberix.wiatag.data.models

import android.os.Parcelable
import com.google.gson.JsonObject
import kotlinx.parcelize.Parcelize

@Parcelize
data class UnitProperty(var bleid: String = "", var canTurnOffSvc: Boolean = true, var updReportInterval: Int = 5, var operatorPhoneNumber: String = "") :
    Parcelable {

    fun toJsonString(): String {
        val jsonObject = JsonObject()
        jsonObject.addProperty("bleid", bleid)
        jsonObject.addProperty("can_turn_off_svc", canTurnOffSvc)
        // The interval is written as a JSON string, so 5 becomes "5", while canTurnOffSvc stays a
        // JSON boolean.
        jsonObject.addProperty("upd_report_interval", updReportInterval.toString())
        jsonObject.addProperty("op_ph_num", operatorPhoneNumber)
        return jsonObject.toString()
    }

}
