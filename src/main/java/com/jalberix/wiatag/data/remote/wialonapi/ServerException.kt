/*
 * Base network exception for server-side failures, defaulting to code 5.
 */
package com.jalberix.wiatag.data.remote.wialonapi

open class ServerException (code: Int = 5,
    message: String = "5xx Server Error")
    : NetworkException(code, message)
