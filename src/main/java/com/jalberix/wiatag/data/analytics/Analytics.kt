/*
 * Sinks for analytics events, each a name plus one parameter with a text or integer value.
 */
package com.jalberix.wiatag.data.analytics

interface Analytics {
    fun postEvent(event : AnalyticsEvent) {
        postEvent(event.event, event.parameter, event.value)
    }

    fun postEvent(event : String, parameter: String, value : String)

    fun postEvent(event : String, parameter: String, value : Int)
}
