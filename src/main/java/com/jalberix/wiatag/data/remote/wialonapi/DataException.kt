/*
 * Open base class that carries a numeric code (default 0) and an optional cause; the invalid-data
 * and load-data errors extend it.
 */
package com.jalberix.wiatag.data.remote.wialonapi

open class DataException(val code: Int = 0, message: String = "", cause: Throwable? = null) :
    Exception(message, cause)
