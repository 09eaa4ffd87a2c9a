/*
 * Immutable holder of sid, hwIp, userId and baseUrl; none has a default, so a caller must supply
 * all four.
 */
package com.jalberix.wiatag.data.models

class Session(
    val sid: String,
    val hwIp: String,
    val userId: Long,
    val baseUrl: String
) {
}
