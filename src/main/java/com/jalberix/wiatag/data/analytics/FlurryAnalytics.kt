/*
 * Sends events to the Flurry agent, which is built at construction only when enabled, with one of
 * two keys chosen by isWhitelabel. Integer values are sent as decimal text, because the event map
 * takes strings.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context
import com.flurry.android.FlurryAgent

class FlurryAnalytics(context: Context, private val isEnabled : Boolean, isWhitelabel : Boolean) : Analytics {

    init {
        if (isEnabled) {
            val apiKey = if (!isWhitelabel) {
                "FLURRY_API_KEY"
            } else {
                "FLURRY_WHITELABEL_API_KEY"
            }
            // When disabled the agent is never built, and both postEvent methods then skip
            // logging.
            FlurryAgent.Builder()
                .build(context, apiKey)
        }
    }


    override fun postEvent(event: String, parameter: String, value: String) {
        if (isEnabled) {
            FlurryAgent.logEvent(event, mapOf(parameter to value))
        }
    }

    override fun postEvent(event: String, parameter: String, value: Int) {
        if (isEnabled) {
            FlurryAgent.logEvent(event, mapOf(parameter to value.toString()))
        }
    }
}
