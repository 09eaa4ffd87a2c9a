/*
 * Passes 500 and "500 Internal Server Error" to ServerException, with CODE for matching.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class InternalServerErrorException : ServerException(CODE, "500 Internal Server Error") {
    companion object {
        const val CODE = 500
    }
}
