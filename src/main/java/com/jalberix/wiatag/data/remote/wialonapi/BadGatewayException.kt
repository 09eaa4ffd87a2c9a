/*
 * Passes 502 and "502 Bad Gateway" up to ServerException, and CODE lets callers compare statuses
 * without building an instance.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class BadGatewayException: ServerException(CODE, "502 Bad Gateway") {
    companion object {
        const val CODE = 502
    }
}
