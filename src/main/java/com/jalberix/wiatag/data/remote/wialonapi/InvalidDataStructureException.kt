/*
 * Plain internal Exception outside the DataException tree; it defaults to "Can't parse response"
 * and takes only an Exception as cause.
 */
package com.jalberix.wiatag.data.remote.wialonapi

internal class InvalidDataStructureException(
        message: String = "Can't parse response",
        cause: Exception? = null
) : Exception(message, cause)
