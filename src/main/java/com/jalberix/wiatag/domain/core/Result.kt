/*
 * Wraps an operation's outcome as a status plus optional data and message, and the companion
 * factories fix which fields are set for each status.
 */
package com.jalberix.wiatag.domain.core

import com.jalberix.wiatag.domain.core.Status.ERROR
import com.jalberix.wiatag.domain.core.Status.LOADING
import com.jalberix.wiatag.domain.core.Status.SUCCESS

data class Result<out T>(val status: Status, val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T): Result<T> {
            return Result(SUCCESS, data, null)
        }

        /**
         * Unlike success, error keeps a message and may still carry data.
         */
        fun <T> error(msg: String, data: T?): Result<T> {
            return Result(ERROR, data, msg)
        }

        fun <T> loading(data: T?): Result<T> {
            return Result(LOADING, data, null)
        }
    }

}
