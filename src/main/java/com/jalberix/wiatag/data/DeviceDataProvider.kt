/*
 * Gathers device readings from one stored Context: battery level, cell-tower data, wall-clock
 * time, a mock-location bit mask and a satellite count estimated from accuracy. The getters are
 * independent and keep no state besides the context. The two cell-tower getters turn any exception
 * into null, so callers must handle a missing reading.
 */
package com.jalberix.wiatag.data

import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.provider.Settings
import com.jalberix.wiatag.utils.getBatteryPercentage
import com.jalberix.wiatag.utils.getLbsBlock
import com.jalberix.wiatag.utils.getLbsData
import com.jalberix.wiatagkit.Lbs

class DeviceDataProvider(val context: Context) {

    fun getBatteryLevel(): Byte = getBatteryPercentage(context)

    /**
     * Any exception from the lookup yields null, not only a missing-permission one.
     */
    fun getLbs(): Lbs? = try {
        getLbsBlock(context)
    } catch (e: Exception) {
        null
    }

    fun getLBSData(): LbsData? = try {
        getLbsData(context)
    } catch (e: Exception) {
        null
    }

    fun getCurrentTime(): Long = System.currentTimeMillis()

    // Bit flags: 1 = mock settings on, 2 = apps requesting mock location, 4 = location from mock provider
    fun isMockLocation(context: Context, location: Location): Int {
        val settingsOn: Int = if (isMockSettingsON(context)) 1 else 0
        val permissionApps: Int = if (areThereMockPermissionApps(context)) 2 else 0
        val locationIsMock: Int = if (isMockLocation(location)) 4 else 0
        // For example, mock settings on plus a mock-provider fix gives 1 or 4 = 5, and 0 means
        // none of the three checks fired.
        return settingsOn or permissionApps or locationIsMock
    }

    private fun isMockLocation(location: Location): Boolean =
        location.isFromMockProvider

    private fun isMockSettingsON(context: Context): Boolean {
        // From API 23 on this check always reports off, so bit 1 can only be set on older devices.
        if (Build.VERSION.SDK_INT >= 23) {
            return false
        }
        // A missing setting gives null, which is not "0", so it counts as on.
        return Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ALLOW_MOCK_LOCATION
        ) != "0"
    }

    /**
     * Looks up every installed package, one call per app, and counts those other than this app
     * that request ACCESS_MOCK_LOCATION. Only whether the count is above zero is returned.
     */
    private fun areThereMockPermissionApps(context: Context): Boolean {
        var count = 0
        val pm = context.packageManager
        val packages = pm.getInstalledApplications(PackageManager.GET_META_DATA)
        for (applicationInfo in packages) {
            try {
                val packageInfo = pm.getPackageInfo(
                    applicationInfo.packageName,
                    PackageManager.GET_PERMISSIONS
                )
                val requestedPermissions = packageInfo.requestedPermissions
                if (requestedPermissions != null) {
                    for (requestedPermission in requestedPermissions) {
                        if (requestedPermission == "android.permission.ACCESS_MOCK_LOCATION" &&
                            !applicationInfo.packageName.equals(context.packageName)
                        ) {
                            count++
                        }
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                // A package that cannot be found during the lookup is logged and skipped, and the
                // scan goes on.
                e.printStackTrace()
            }
        }
        return count > 0
    }

    /**
     * Maps accuracy to a rough satellite count from 0 to 12, with larger values giving fewer
     * satellites. Each threshold is a strict greater-than, so 100 falls to the > 75 branch and
     * gives 3, 10 gives 12, and NaN fails every comparison and also gives 12.
     */
    fun getSatelliteCount(accuracy: Float): Int {
        return when {
            accuracy > 300 -> {
                0
            }
            accuracy > 200 -> {
                1
            }
            accuracy > 100 -> {
                2
            }
            accuracy > 75 -> {
                3
            }
            accuracy > 50 -> {
                4
            }
            accuracy > 40 -> {
                5
            }
            accuracy > 35 -> {
                6
            }
            accuracy > 30 -> {
                7
            }
            accuracy > 25 -> {
                8
            }
            accuracy > 20 -> {
                9
            }
            accuracy > 15 -> {
                10
            }
            accuracy > 10 -> {
                11
            }
            else -> {
                12
            }
        }
    }
}
