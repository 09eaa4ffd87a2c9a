/*
 * Stream helpers for the cache layer: copy moves one stream into another, and closeQuietly closes
 * anything while swallowing its errors.
 */
package com.jalberix.chat.linkpreview.transport.cache

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

/**
 * Reads 1024-byte chunks until read returns -1, then flushes and closes both streams, so neither
 * stream can be reused afterwards.
 */
fun copy(input: InputStream, output: OutputStream) {
    val buffer = ByteArray(1024)
    var length = input.read(buffer)
    while (length != -1) {
        output.write(buffer, 0, length)
        length = input.read(buffer)
    }
    output.flush() // Don't forget to flush!
    output.close()
    input.close()
}

fun Closeable?.closeQuietly(): Unit? = this?.let {
    try {
        it.close()
    } catch (ignored: Exception) {
    }
}
