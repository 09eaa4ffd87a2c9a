/*
 * Forwards only message and cause, so its code always stays DataException's default of 0.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class InvalidDataException(message: String = "", cause: Throwable? = null) :
        DataException(message = message, cause = cause)
