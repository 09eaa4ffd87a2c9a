/*
 * Error payload of a failed response; with no arguments it holds code -1 and an empty message.
 */
package com.jalberix.wiatag.data.remote.wialonapi

data class Error(
    val code: Int = -1,
    val message: String = ""
)
