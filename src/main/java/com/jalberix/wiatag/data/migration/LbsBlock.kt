/*
 * Packs parallel arrays of LAC and cell IDs, with one shared mnc and mcc, into a count byte, a
 * constant 15, then four big-endian ints per cell.
 */
package com.jalberix.wiatag.data.migration

import java.nio.ByteBuffer

class LbsBlock(private val lacs: IntArray, private val mnc: Int, private val mcc: Int, private val cellIds: IntArray) {
    fun body(): ByteArray {
        val buffer = ByteBuffer.allocate(4 * 4 * lacs.size + 2)
        buffer.put(lacs.size.toByte())
        buffer.put(15.toByte())
        for (i in lacs.indices) {
            buffer.putInt(lacs[i])
            buffer.putInt(mnc)
            buffer.putInt(mcc)
            buffer.putInt(cellIds[i])
        }
        return buffer.array()
    }
}
