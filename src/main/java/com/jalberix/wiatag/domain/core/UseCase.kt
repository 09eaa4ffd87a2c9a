/*
 * Runs a Result-producing block on Dispatchers.IO and turns any thrown Exception into an error
 * Result.
 */
package com.jalberix.wiatag.domain.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun <T> tryOnIOWithException(block: suspend () -> Result<T>) = withContext(Dispatchers.IO) {
    try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        // Exceptions without a message get a fixed fallback text.
        Result.error(e.message ?: "Exception", null)
    }
}
