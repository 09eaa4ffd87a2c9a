/*
 * Passes 504 and "504 Gateway Timeout" to ServerException, with CODE for matching.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class GatewayTimeoutException : ServerException(CODE, "504 Gateway Timeout") {
    companion object {
        const val CODE = 504
    }
}
