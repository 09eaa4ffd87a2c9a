/*
 * Passes 400 and "400 Bad Request" to ClientException, and CODE exposes the status as a
 * compile-time constant.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class BadRequestException : ClientException(CODE, "400 Bad Request") {
    companion object {
        const val CODE = 400
    }
}
