/*
 * Maps three-letter day codes to java.util.Calendar day constants; @SerializedName makes Gson read
 * and write each entry by its code, which toString also returns.
 */
package com.jalberix.wiatag.data.models

import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Class which is represent Day Of Week [value] by [intValue]
 */
enum class DaysOfWeek(val value: String, val intValue: Int) {
    /**
     * Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7, so intValue follows Calendar's Sunday-first
     * numbering.
     */
    @SerializedName("SUN") SUNDAY("SUN", Calendar.SUNDAY),
    @SerializedName("MON") MONDAY("MON", Calendar.MONDAY),
    @SerializedName("TUE") TUESDAY("TUE", Calendar.TUESDAY),
    @SerializedName("WED") WEDNESDAY("WED", Calendar.WEDNESDAY),
    @SerializedName("THU") THURSDAY("THU", Calendar.THURSDAY),
    @SerializedName("FRI") FRIDAY("FRI", Calendar.FRIDAY),
    @SerializedName("SAT") SATURDAY("SAT", Calendar.SATURDAY);

    override fun toString(): String = value
}
