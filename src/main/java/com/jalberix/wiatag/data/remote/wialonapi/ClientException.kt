/*
 * Base class for the 4xx failures here, but with no arguments its code is just 4, not a full
 * status.
 */
package com.jalberix.wiatag.data.remote.wialonapi

open class ClientException(
    code: Int = 4,
    message: String = "4xx Client Error"
) : NetworkException(code, message)
