/*
 * Passes 403 and "403 Forbidden" to ClientException, with CODE available for comparisons against a
 * status.
 */
package com.jalberix.wiatag.data.remote.wialonapi

class ForbiddenException: ClientException(CODE, "403 Forbidden") {
    companion object {
        const val CODE = 403
    }
}
