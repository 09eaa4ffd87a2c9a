/*
 * Client exception fixed to the 401 Unauthorized code and message.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class UnauthorizedException
    : ClientException(CODE,"401 Unauthorized") {
    companion object {
        const val CODE = 401
    }
}
