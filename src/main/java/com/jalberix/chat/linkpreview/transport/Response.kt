/*
 * Holds a parsed page or an error code. isSuccessful is true exactly when errorCode is 0, and
 * every named failure code is negative.
 */
package com.jalberix.chat.linkpreview.transport

import com.jalberix.chat.linkpreview.WebPage
import java.io.Serializable

class Response(
    val webPage: WebPage? = null,
    val errorCode: Int = 0
) : Serializable {

    val isSuccessful: Boolean = errorCode == 0

    companion object {
        val CONNECTION_ERROR_CODE = -1
        val TIMEOUT_ERROR_CODE = -2
        val MALFORMED_URL_ERROR_CODE = -3
        val UNKNOWN_ERROR_CODE = -4
    }
}
