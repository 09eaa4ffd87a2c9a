/*
 * Passes 404 and "404 Not Found" to ClientException, with CODE for matching.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class NotFoundException : ClientException(CODE, "404 Not Found") {
    companion object {
        const val CODE = 404
    }
}
