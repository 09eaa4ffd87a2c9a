/*
 * Open base class that keeps an integer code (default 0) beside the message; ClientException
 * builds on it.
 */
package com.jalberix.wiatag.data.remote.wialonapi

open class NetworkException(val code: Int = 0, message: String = "") : Exception(message)
