/*
 * Stores parsed link responses on disk by Java serialization, keyed by link. get reads the whole
 * file and deserializes it; set serializes into memory first, then writes the file. Both hold the
 * instance lock, so they never interleave on one cache.
 */
package com.jalberix.chat.linkpreview.transport.cache

import com.jalberix.chat.linkpreview.transport.Response
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest

/**
 * Responses kept as serialized files in dir, one per link, named by the link's SHA-1.
 */
class DiskCache(private val dir: File) {

    @Synchronized
    operator fun get(key: String): Response? {
        val file = fileFor(key)
        if (!file.exists()) {
            return null
        }
        var input: ObjectInputStream? = null
        return try {
            val bytes = ByteArrayOutputStream()
            copy(FileInputStream(file), bytes)
            input = ObjectInputStream(ByteArrayInputStream(bytes.toByteArray()))
            input.readObject() as? Response
        } catch (e: Exception) {
            null
        } finally {
            input.closeQuietly()
        }
    }

    @Synchronized
    operator fun set(key: String, value: Response) {
        var output: ObjectOutputStream? = null
        try {
            dir.mkdirs()
            val bytes = ByteArrayOutputStream()
            output = ObjectOutputStream(bytes)
            output.writeObject(value)
            output.flush()
            // The file is opened only after serialization has succeeded, so a failing writeObject
            // leaves the old file intact.
            copy(ByteArrayInputStream(bytes.toByteArray()), FileOutputStream(fileFor(key)))
        } catch (ignored: Exception) {
        } finally {
            output.closeQuietly()
        }
    }

    private fun fileFor(key: String): File {
        val digest = MessageDigest.getInstance("SHA-1").digest(key.toByteArray())
        // Each digest byte becomes two hex digits, so the 20 bytes give a 40-character name made
        // only of hex digits.
        return File(dir, digest.joinToString("") { "%02x".format(it) })
    }
}
