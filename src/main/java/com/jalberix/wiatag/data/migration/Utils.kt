/*
 * Copies records from the DatabaseManager store into AppDatabase. Unsent location rows become
 * MessageEntity rows, and chat rows become ChatMessageEntity rows. Each batch is inserted in a
 * single call after its loop. Flag bits on each LocationEntity choose the message type and the
 * attachment. getLbs reads the cell block in the byte layout LbsBlock writes, and getAttachment
 * derives the chat attachment from the same flags.
 */
package com.jalberix.wiatag.data.migration

import android.content.Context
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageParamsBuilder
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.migration.database.DatabaseManager
import com.jalberix.wiatag.data.migration.database.LocationEntity
import org.json.JSONArray

@Suppress("DEPRECATION")
object Utils {

    fun migrateBlackBox(context: Context) {
        // The insert comes only after every row is converted, so an exception while reading or
        // converting leaves the target table untouched.
        val locations = DatabaseManager.getInstance(context).getUnsentLocations(-1)
        val messages = ArrayList<MessageEntity>()
        val dao = AppDatabase.getAppDatabase(context).locationsDao()
        for (i in locations) {
            val lbs: LbsData? = getLbs(i.lbsData)
            val builder = MessageParamsBuilder()
            // Params and statuses go into one builder. The stored JSON is null only when both are
            // blank.
            if (!i.paramsJson.isNullOrBlank())
                builder.putParams(JSONArray(i.paramsJson))
            if (!i.statusesJson.isNullOrBlank())
                builder.putParams(JSONArray(i.statusesJson))
            val params = if (i.paramsJson.isNullOrBlank() && i.statusesJson.isNullOrBlank())
                null else builder.params.toString()
            // The first matching flag wins, so a row with both flag 4 and flag 32 set becomes an
            // SOS message.
            val messageType = when {
                i.hasFlag(4) -> MessageType.SOS_MESSAGE.value
                i.hasFlag(32) -> MessageType.NFC_MESSAGE.value
                i.hasFlag(16) -> MessageType.TEXT_MESSAGE.value
                i.hasFlag(64) -> MessageType.QR_MESSAGE.value
                i.hasFlag(1024) -> MessageType.IMAGE_MESSAGE.value
                else -> MessageType.LOCATION_MESSAGE.value
            }
            val message = MessageEntity(
                type = messageType,
                textValue = i.getTextParameter("text"),
                paramsInJson = params,
                imagePath = if (i.hasFlag(1024)) i.image.absolutePath else "",
                latitude = i.location?.latitude,
                longitude = i.location?.longitude,
                altitude = i.location?.altitude,
                speed = i.location?.speed,
                time = i.location?.time,
                horizontalAccuracy = i.location?.accuracy,
                bearing = i.location?.bearing?.toInt()?.toShort(),
                lbs_mcc = lbs?.mcc,
                lbs_mnc = lbs?.mnc,
                lbs_cid = lbs?.cid,
                lbs_lac = lbs?.lac,
                batteryLevel = i.battery.toByte(),
                isMockLocation = i.mockLocation
            )
            messages.add(message)
        }
        dao.insertMessages(messages)
    }

    fun migrateChatMessages(context: Context) {
        val messages = DatabaseManager.getInstance(context).getChatMessages(System.currentTimeMillis(), Int.MAX_VALUE)
        val entities = ArrayList<ChatMessageEntity>()
        val dao = AppDatabase.getAppDatabase(context).chatDao()
        for (i in messages) {
            val attach = getAttachment(context, i)
            entities.add(
                ChatMessageEntity(
                    null,
                    direction = if (i.hasFlag(256)) 1 else 0,
                    time = i.deviceTime,
                    text = i.getTextParameter("text"),
                    attachment = when {
                        // LOCATION stores the coordinate text and QR or NFC store the raw "qr"
                        // parameter. All other cases, SOS included, fall back to the image path,
                        // which may be null.
                        attach?.type == AttachmentType.LOCATION -> attach.value
                        attach?.type == AttachmentType.QR ||
                                attach?.type == AttachmentType.NFC ->
                            i.getTextParameter("qr")
                        else -> i.image?.absolutePath
                    },
                    attachmentType = attach?.type?.ordinal
                )
            )
        }
        dao.insertMessages(entities)
    }

    /**
     * Reads big-endian ints from offset 2, skipping the two header bytes. Offsets 2, 6, 10 and 14
     * map to lac, mnc, mcc and cid, which is the first cell of an LbsBlock. A two-cell block of 34
     * bytes is read through offset 30, but only the first cell is kept. A null array returns null,
     * and a 0- or 1-byte array returns an empty LbsData.
     */
    fun getLbs(lbsByteArray: ByteArray?): LbsData? {
        if (lbsByteArray == null) return null
        var lac: Int? = null
        var mnc: Int? = null
        var mcc: Int? = null
        var cid: Int? = null
        if (lbsByteArray.size > 1) {
            var i = 2
            while (i < lbsByteArray.size) {
                var value = 0
                // Masking with 255 stops negative bytes from sign-extending. For example, bytes 00
                // 00 01 2C give 300.
                value = value or ((lbsByteArray[i + 0].toInt() and 255) shl 24)
                value = value or ((lbsByteArray[i + 1].toInt() and 255) shl 16)
                value = value or ((lbsByteArray[i + 2].toInt() and 255) shl 8)
                value = value or ((lbsByteArray[i + 3].toInt() and 255) shl 0)
                when (i) {
                    6 -> mnc = value
                    2 -> lac = value
                    10 -> mcc = value
                    14 -> cid = value
                }
                i += 4
            }
        }
        // Only values that were read are assigned, so LbsData keeps its own defaults for the rest.
        return LbsData().apply {
            if (lac != null) this.lac = lac
            if (mnc != null) this.mnc = mnc
            if (cid != null) this.cid = cid
            if (mcc != null) this.mcc = mcc
        }
    }

    /**
     * Priority runs SOS (4), location (128), QR (64), NFC (32), then image. A row flagged 4 and
     * 128 therefore yields an SOS attachment.
     */
    fun getAttachment(context: Context, le: LocationEntity): Attachment? {
        val hasSOS = le.hasFlag(4)
        val hasLocation = le.hasFlag(128)
        val hasQr = le.hasFlag(64)
        val hasNfc = le.hasFlag(32)

        return when {
            hasSOS -> {
                val sos = context.getString(R.string.sos_message)
                Attachment(sos, AttachmentType.SOS)
            }
            hasLocation -> {
                val lat = le.location.latitude.toString()
                val lon = le.location.longitude.toString()
                // Produces text such as "55.75; 37.61".
                val location = "$lat; $lon"
                Attachment(location, AttachmentType.LOCATION)
            }
            hasQr -> {
                val scanResult = le.getTextParameter("qr")
                val qrCode = context.getString(R.string.qr_code)
                // An empty or null scan result falls back to the localized label.
                val name = if (scanResult.isNullOrEmpty()) qrCode else scanResult
                Attachment(name, AttachmentType.QR)
            }
            hasNfc -> {
                val scanResult = le.getTextParameter("qr")
                val nfcTag = context.getString(R.string.nfc_tag)
                val name = if (scanResult.isNullOrEmpty()) nfcTag else scanResult
                Attachment(name, AttachmentType.NFC)
            }
            else -> {
                // Returns null when there is no image or the file no longer exists.
                if (le.image?.exists() == true)
                    Attachment(le.image.absolutePath, AttachmentType.IMAGE)
                else
                    null
            }
        }
    }

    /**
     * Shifts the bit down to position 0 and tests it. For 6 (binary 110), position 1 gives true
     * and position 0 gives false.
     */
    fun isBitSet(value: Int, position: Int) = (value shr position and 1) != 0

}
