/*
 * Server exception fixed to the 503 Service Unavailable code and message.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class ServiceUnavailableException
    : ServerException(CODE, "503 Service Unavailable") {
    companion object {
        const val CODE = 503
    }
}
