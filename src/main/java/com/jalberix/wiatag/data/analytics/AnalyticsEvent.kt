/*
 * Holds one event name with one parameter and its text value.
 */
package com.jalberix.wiatag.data.analytics

data class AnalyticsEvent(
    val event: String,
    val parameter : String,
    val value : String
)
