/*
 * Fans each posted event out to a Firebase and a Flurry backend, which are built once at
 * construction with the same enabled flag. Callers use this single Analytics. The interface's
 * default postEvent(AnalyticsEvent) lands in the text overload here, which then calls each backend
 * in list order.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context

class AnalyticsService(context: Context, isEnabled: Boolean, isWhitelabel : Boolean) : Analytics {
    private val analytics: List<Analytics>

    init {
        analytics = listOf(
            FirebaseAnalytics(context, isEnabled),
            FlurryAnalytics(context, isEnabled, isWhitelabel)
        )
    }

    override fun postEvent(event: String, parameter: String, value: String) {
        analytics.forEach { it.postEvent(event, parameter, value) }
    }

    override fun postEvent(event: String, parameter: String, value: Int) {
        analytics.forEach { it.postEvent(event, parameter, value) }
    }

}
