/*
 * A Room entity that stores one message per row. A single flat row has columns for event, status,
 * location and LBS data, and the type column says which kind the row is. A new instance defaults
 * to the location kind, leaves every optional field null and has isSent set to false. Field groups
 * that do not apply to a row's kind stay null.
 */
package com.jalberix.wiatag.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.jalberix.wiatag.round

@Entity
data class MessageEntity(
    var type: Int? = MessageType.LOCATION_MESSAGE.value,

    // EVENT
    var textValue: String? = null,
    var intValue: Int? = null,
    var paramName: String? = null,
    var paramsInJson: String? = null,
    var imagePath: String? = null,
    var isNeedToResize: Boolean? = null,

    // STATUS
    var status: String? = null,
    var statusId: Int? = null,

    // LOCATION
    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var speed: Float? = null,
    var time: Long? = null,
    var horizontalAccuracy: Float? = null,
    var satellites: Int? = null,
    var bearing: Short? = null,

    // LBS
    var lbs_mcc: Int? = null,
    var lbs_mnc: Int? = null,
    var lbs_cid: Int? = null,
    var lbs_lac: Int? = null,

    // OTHER
    var batteryLevel: Byte? = null,
    var isBeaconAvailable: Int? = null,
    var isSent: Boolean = false,
    var isMockLocation: Int = 0

) {

    /**
     * The id sits in the class body rather than the constructor, so the data class equals,
     * hashCode, copy and toString leave it out. With autoGenerate, Room assigns the id on insert
     * while it is still 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0

    override fun toString(): String {
        // Accuracy and speed pass through round(1), and any null field prints as "null".
        val locationValues = "$latitude, $longitude, acc=${horizontalAccuracy?.round(1)}"
        val otherValues = ", b=$batteryLevel, mc=$isMockLocation, speed=${speed?.round(1)}"
        return locationValues + otherValues
    }

}
