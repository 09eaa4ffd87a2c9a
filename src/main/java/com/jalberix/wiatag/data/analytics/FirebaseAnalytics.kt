/*
 * Forwards events to Firebase Analytics, putting the single parameter into a Bundle as a string or
 * an int. The isEnabled flag is applied twice. At construction it sets the SDK's collection
 * switch. Each postEvent also returns without logging when it is false.
 */
package com.jalberix.wiatag.data.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics(context: Context, private val isEnabled: Boolean) : Analytics {

    private val firebaseAnalytics : com.google.firebase.analytics.FirebaseAnalytics =
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)

    init {
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(context).setAnalyticsCollectionEnabled(isEnabled)
    }

    override fun postEvent(event: String, parameter: String, value: String) {
        if (isEnabled) {
            val bundle = Bundle()
            bundle.putString(parameter, value)
            firebaseAnalytics.logEvent(event, bundle)
        }
    }

    override fun postEvent(event: String, parameter: String, value: Int) {
        if (isEnabled) {
            val bundle = Bundle()
            bundle.putInt(parameter, value)
            firebaseAnalytics.logEvent(event, bundle)
        }
    }
}
