/*
 * On a location providers changed broadcast, reads from the system LocationManager whether
 * location is on and stores that flag, after the base class has injected preferences.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Keeps the device location setting (on or off) in the preferences.
 */
@AndroidEntryPoint
class LocationProviderChangedReceiver : Hilt_LocationProviderChangedReceiver() {

    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        // Must come first: it fills preferences, and reading a lateinit field before that throws.
        super.onReceive(context, intent)
        if (intent.action != LocationManager.PROVIDERS_CHANGED_ACTION) return

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // LocationManagerCompat answers on every platform level, so the stored flag tracks each
        // change as it arrives.
        preferences.setLocationSettingEnabled(LocationManagerCompat.isLocationEnabled(locationManager))
    }
}
