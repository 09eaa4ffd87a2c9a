/*
 * Maps a row of the chatmessages table and can be passed in a Parcel. Every column is nullable,
 * and state defaults to NORMAL. The id is generated by Room and declared outside the constructor.
 * So it takes no part in the data-class equals, hashCode or copy, and it is not written to the
 * parcel. A message read back from a parcel therefore has id 0.
 */
package com.jalberix.wiatag.data.db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chatmessages")
data class ChatMessageEntity(
    @ColumnInfo(name = "deviceid")
    var blackBoxId : Long? = null,

    @ColumnInfo(name = "direction")
    var direction : Int? = null,

    @ColumnInfo(name = "time")
    var time : Long? = null,

    @ColumnInfo(name = "message")
    var text : String? = null,

    @ColumnInfo(name = "attachment")
    var attachment : String? = null,

    @ColumnInfo(name = "attachmenttype")
    var attachmentType : Int? = null,

    @ColumnInfo(name = "state")
    var state : Int? = ChatMessageState.NORMAL.value

) : Parcelable {
    /**
     * Zero means not yet stored; with autoGenerate, Room treats zero as unset and assigns a new id
     * on insert.
     */
    @PrimaryKey(autoGenerate = true) var id: Long = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each nullable number is written as a flag int, 0 for null, or 1 followed by the value.
     * Strings go through writeString, which handles null itself. Fields are written in constructor
     * order, and createFromParcel must read them back in exactly that order. Example: blackBoxId
     * null and direction 1 write 0, then 1, 1.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (blackBoxId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(blackBoxId!!)
        }
        if (direction == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(direction!!)
        }
        if (time == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(time!!)
        }
        parcel.writeString(text)
        parcel.writeString(attachment)
        if (attachmentType == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(attachmentType!!)
        }
        if (state == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(state!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatMessageEntity> = object : Parcelable.Creator<ChatMessageEntity> {
            override fun createFromParcel(parcel: Parcel): ChatMessageEntity {
                // Arguments are read by position in the order writeToParcel wrote them, and each
                // flag read decides whether the next value is present.
                return ChatMessageEntity(
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt()

                )
            }

            override fun newArray(i: Int): Array<ChatMessageEntity?> {
                return arrayOfNulls(i)
            }
        }
    }
}
