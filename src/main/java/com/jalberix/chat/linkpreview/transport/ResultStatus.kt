/*
 * Sent as a ResultReceiver result code by ordinal, so the constant order must stay fixed.
 */
package com.jalberix.chat.linkpreview.transport

internal enum class ResultStatus {
    SUCCESS,
    FAIL
}
