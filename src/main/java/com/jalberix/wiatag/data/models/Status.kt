/*
 * Pairs a mutable paramName, null by default, with a read-only values list that defaults to
 * available, busy and away.
 */
package com.jalberix.wiatag.data.models

import androidx.annotation.Keep

@Keep
data class Status(
    var paramName: String? = null,
    val values : List<String>? = listOf("available", "busy", "away")
) {}
