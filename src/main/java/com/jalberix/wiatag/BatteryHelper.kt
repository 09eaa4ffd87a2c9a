/*
 * Reports whether the device is plugged into USB or AC power, reading a battery snapshot taken
 * once when the helper is created.
 */
package com.jalberix.wiatag

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

class BatteryHelper(val context: Context) {

    /**
     * A null receiver returns the current sticky battery intent without subscribing, so later
     * reads never see changes.
     */
    private val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    val isCharging: Boolean
        get() {
            val status = batteryStatus?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
            val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
            val chargePlug = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
            return (chargePlug == BatteryManager.BATTERY_PLUGGED_USB
                    || chargePlug == BatteryManager.BATTERY_PLUGGED_AC)
        }

}
