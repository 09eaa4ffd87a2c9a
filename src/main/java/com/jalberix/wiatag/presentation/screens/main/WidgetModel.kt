/*
 * Holds the state of one main-screen widget: its type, grid position and flags, plus per-widget
 * settings and data such as statuses, images, unread chat count and beacon state. The type's
 * integer code is used as an index into the icon and title resource lists, so both lists must keep
 * the same order as the type codes. Only the four constructor values survive parcelling, and every
 * other property comes back with its default after restore.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.Status

class WidgetModel(
    val widgetType: WidgetType,
    var position: Int = -1,
    var isExtended: Boolean = false,
    var isInProgress: Boolean = false,
) : Parcelable {
    var canEdit: Boolean? = null
    var isEnabled: Boolean = true
    var isVisible: Boolean = true
    var emergencyNumber: String? = null
    var photoQuality: Int? = 0
    var selectedStatusName: String? = ""
    var selectedStatusId: Int? = -1
    var lastSendStatusName: String? = null
    var lastSendStatusTime: Long? = null
    var activeStatusName: String? = ""
    var statusSets: Map<String, Status>? = emptyMap()
    var statusTriggerOnce: Boolean? = false
    var imageQuality: Int? = 0
    var images: List<MediaStoreImage>? = null
    var autoSendQr: Boolean? = true
    var outgoingImagesQuality: Int? = 0
    var chatUnreadMessages: Int? = 0
    var beaconStatus: Int? = null
    var bleid: String? = ""

    /**
     * Maps a raw integer code to a type. fromInt throws NoSuchElementException when no type has
     * that code.
     */
    constructor(
        type: Int,
        position: Int,
        isExtended: Boolean,
    ) : this(
        widgetType = WidgetType.fromInt(type),
        position = position,
        isExtended = isExtended
    )

    /**
     * This lookup, getIcon and iconResource all need a type other than UNDEFINED, because its code
     * -1 as a list index throws IndexOutOfBoundsException.
     */
    fun getTitle(context: Context): String = context.getString(TITLE[widgetType.type])

    fun getIcon(context: Context): Drawable? = ContextCompat.getDrawable(context, ICONS[widgetType.type])

    val iconResource: Int get() = ICONS[widgetType.type]

    override fun describeContents(): Int {
        return 0
    }

    // Only the constructor properties are parcelled
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The enum name is written rather than its code. createFromParcel reads the four values
        // back in exactly this order, so reordering either side breaks the other.
        parcel.writeString(widgetType.name)
        parcel.writeInt(position)
        parcel.writeInt(if (isExtended) 1 else 0)
        parcel.writeInt(if (isInProgress) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WidgetModel> = object : Parcelable.Creator<WidgetModel> {
            override fun createFromParcel(parcel: Parcel): WidgetModel {
                // valueOf throws if the name read is not an enum constant, and !! throws if the
                // string is null.
                return WidgetModel(
                    WidgetType.valueOf(parcel.readString()!!),
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<WidgetModel?> {
                return arrayOfNulls(size)
            }
        }
        /**
         * Position i holds the icon for the type whose code is i, for example SEND_QR (3) maps to
         * ic_widget_send_qr.
         */
        val ICONS = listOf(
            R.drawable.ic_widget_sos,
            R.drawable.ic_widget_send_img,
            R.drawable.ic_widget_send_photo,
            R.drawable.ic_widget_send_qr,
            R.drawable.ic_widget_send_position,
            R.drawable.ic_widget_chat,
            R.drawable.ic_widget_status,
            R.drawable.ic_widget_beacon
        )
        /**
         * Indexed by type code like ICONS, so CHAT (5) gets R.string.chat.
         */
        val TITLE = listOf(
            R.string.send_sos,
            R.string.send_img,
            R.string.send_photo,
            R.string.send_qr,
            R.string.send_location,
            R.string.chat,
            R.string.status,
            R.string.beacon
        )

        enum class WidgetType(val type: Int) {
            UNDEFINED(-1),
            SEND_SOS(0),
            SEND_IMAGE(1),
            SEND_PHOTO(2),
            SEND_QR(3),
            SEND_POSITION(4),
            CHAT(5),
            STATUS(6),
            BEACON(7);

            companion object {
                /**
                 * Scans all constants in declaration order, so 4 gives SEND_POSITION and -1 gives
                 * UNDEFINED.
                 */
                fun fromInt(value: Int): WidgetType = values().first { it.type == value }
            }
        }
    }
}
