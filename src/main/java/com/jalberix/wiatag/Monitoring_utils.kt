/*
 * Answers whether the device and stored settings meet the app's tracking prerequisites: runtime
 * permissions, onboarding flags kept in the "main_preferences" store, manufacturer autostart
 * screens, location providers and network connectivity. The onboarding checks combine the
 * permission helpers below with the stored flags, and the full check adds the battery and
 * autostart steps to the minimum one. Each function keeps no state and reads its inputs afresh on
 * every call.
 */
package com.jalberix.wiatag

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

/**
 * Below API 23 permissions are granted at install time, so the check returns true without asking.
 */
fun isAccessFineLocation(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val coarseLocationPermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
        coarseLocationPermissionState == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}



/**
 * Returns false until the flag has been written as true.
 */
fun isOnboardingSkipped(context: Context): Boolean {
    val prefs = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    return prefs.getBoolean("key_onboarding_skip_clicked", false)
}

/**
 * From API 29, the stored location flag (true when never written), fine location, background
 * location and activity recognition must all hold. From API 23 to 28, only the flag and fine
 * location count. Below API 23 the result is always true.
 */
fun isMinimumOnboardingFinished(context: Context): Boolean {
    val prefs = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    val isLocationSettingEnabled = prefs.getBoolean("key_location_setting_enabled", true)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        (isLocationSettingEnabled && isAccessFineLocation(context)
                && isAccessBackgroundLocation(context) && isActivityRecognitionGranted(context))
    } else {
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isLocationSettingEnabled && isAccessFineLocation(context)
    }
}

@RequiresApi(Build.VERSION_CODES.M)
fun haveStoragePermission(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= 33) {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_MEDIA_IMAGES
        ) == PackageManager.PERMISSION_GRANTED
    } else {
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * Extends the minimum check with the battery step and, on the matched devices, the autostart step.
 * For example, on a matched device whose autostart screen cannot be resolved, a false autostart
 * flag still passes.
 */
fun isOnboardingFinished(context: Context): Boolean {
    val prefs = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)
    val isLocationSettingEnabled = prefs.getBoolean("key_location_setting_enabled", true)
    val isChinaChecked = prefs.getBoolean("key_china_checked", false)
    val autoStartupDone = prefs.getBoolean("key_is_china_done_clicked", false)
    val batteryDone = prefs.getBoolean("key_white_list_done_clicked", false)
    // Manufacturer names are compared case-insensitively; the last entry tests the brand instead.
    val isUnderOEM = "xiaomi".equals(Build.MANUFACTURER, ignoreCase = true)
            || "oppo".equals(Build.MANUFACTURER, ignoreCase = true)
            || "vivo".equals(Build.MANUFACTURER, ignoreCase = true)
            || "Letv".equals(Build.MANUFACTURER, ignoreCase = true)
            || "Honor".equals(Build.BRAND, ignoreCase = true)
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        (isLocationSettingEnabled && isAccessFineLocation(context)
                && isAccessBackgroundLocation(context) && isActivityRecognitionGranted(context)
                && batteryDone
                && (!isUnderOEM || (getAutoStartupIntent(context) == null || autoStartupDone)))

    } else {
        // Because && binds tighter than ||, this reads as below-API-23 OR all the remaining terms,
        // so releases before 23 return true.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || isLocationSettingEnabled && isAccessFineLocation(context)
                && batteryDone
                && (!isUnderOEM || (getAutoStartupIntent(context) == null)|| autoStartupDone)
    }
}

/**
 * Builds an explicit intent for the manufacturer's autostart settings screen and returns it only
 * when the package manager resolves at least one activity for it. Otherwise, or on any exception,
 * it returns null.
 */
fun getAutoStartupIntent(context: Context): Intent? {
    try {
        val intent = Intent()
        val manufacturer = Build.MANUFACTURER
        if ("xiaomi".equals(manufacturer, ignoreCase = true)) {
            intent.component = ComponentName(
                "com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity"
            )
        } else if ("oppo".equals(manufacturer, ignoreCase = true)) {
            intent.component = ComponentName(
                "com.coloros.safecenter",
                "com.coloros.safecenter.permission.startup.StartupAppListActivity"
            )
        } else if ("vivo".equals(manufacturer, ignoreCase = true)) {
            intent.component = ComponentName(
                "com.vivo.permissionmanager",
                "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"
            )
        } else if ("Letv".equals(manufacturer, ignoreCase = true)) {
            intent.component = ComponentName(
                "com.letv.android.letvsafe",
                "com.letv.android.letvsafe.AutobootManageActivity"
            )
        } else if ("Honor".equals(Build.BRAND, ignoreCase = true)) {
            // These last two branches match on the brand rather than the manufacturer, and both
            // point at the same activity.
            intent.setClassName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        }else if ("Huawei".equals(Build.BRAND, ignoreCase = true)) {
            intent.setClassName(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        }

        val list = context.packageManager?.queryIntentActivities(
            intent,
            PackageManager.MATCH_DEFAULT_ONLY
        )
        if (list != null && list.size > 0) {
            return intent
        }
    } catch (exception: Exception) {
    }
    return null
}

fun isLocationSettingEnabled(context: Context): Boolean {
    val prefs = context.getSharedPreferences("main_preferences", Context.MODE_PRIVATE)

    return prefs.getBoolean("key_location_setting_enabled", true)
}

/**
 * This check and the next two call checkSelfPermission on every release with no version branch.
 */
fun isAccessBackgroundLocation(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    ) == PackageManager.PERMISSION_GRANTED
}

fun isActivityRecognitionGranted(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.ACTIVITY_RECOGNITION
    ) == PackageManager.PERMISSION_GRANTED
}

fun isScheduleAlarmGranted(context: Context): Boolean {
    return ContextCompat.checkSelfPermission(
        context,
        Manifest.permission.SCHEDULE_EXACT_ALARM
    ) == PackageManager.PERMISSION_GRANTED
}

fun isAccessQr(context: Context): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val coarseLocationPermissionState = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
        coarseLocationPermissionState == PackageManager.PERMISSION_GRANTED
    } else {
        true
    }
}

/**
 * Returns a bit sum: 1 when the GPS provider is enabled and 2 when the network provider is. So 0
 * means neither, 2 means network only and 3 means both.
 */
fun getGpsStatus(context: Context): Int {
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val gpsAvailable = if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) 1 else 0
    val networkAvailable = if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) 2 else 0
    return gpsAvailable + networkAvailable
}

/**
 * Returns true only when the active network is connected over Wi-Fi or cellular. Pre-API-23
 * devices check the legacy network type, and newer ones check the transport capabilities. An
 * Ethernet-only network yields false.
 */
fun isOnline(context: Context, func: () -> Unit = {}): Boolean {
    try {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        connectivityManager?.let {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                val netInfo = connectivityManager.activeNetworkInfo
                if (netInfo != null) {
                    return (netInfo.isConnected
                            && (netInfo.type == ConnectivityManager.TYPE_WIFI || netInfo.type == ConnectivityManager.TYPE_MOBILE))
                }
            } else {
                val network = connectivityManager.activeNetwork
                if (network != null) {
                    val capabilities = connectivityManager.getNetworkCapabilities(network)
                    return capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                }
            }
        }
        // The callback runs only when there is no connectivity manager or no active network. A
        // present but unusable network returns false earlier without invoking it.
        func.invoke()
        return false
    } catch (e: NullPointerException) {
        e.printStackTrace()
    }
    return false
}
