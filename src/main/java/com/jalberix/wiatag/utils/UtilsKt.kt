/*
 * Top-level helpers for a tracking app: deciding whether a schedule is active and merging its
 * overlapping intervals, unit conversions, reading device state (battery, window size, GSM cell),
 * passing results between navigation destinations, debounced clicks, and lenient reads from Gson
 * objects. The functions hold no shared state; each reads what it needs from the Context,
 * Preferences or JSON it is given. The navigation helpers pair up: setNavigationResult writes into
 * the previous back-stack entry, which the getters read as the current entry once that destination
 * is back on top. The typed JSON getters build on check, which turns a missing key, JSON null or a
 * failed conversion into null.
 */
package com.jalberix.wiatag.utils

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.SystemClock
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import android.util.Base64
import android.view.View
import android.view.WindowInsets

import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.LbsData
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatagkit.Lbs

import java.nio.charset.Charset
import java.util.Stack

import kotlin.math.roundToInt

/**
 * True only when the config's schedule is on and either the user may manage it and has enabled it,
 * or canManage is exactly false.
 */
fun scheduleIsTurnedOn(preferences: Preferences, context: Context): Boolean {
    val currentConfig = preferences.getConfig(context)

    if (currentConfig.schedule?.scheduleIsOn != true) return false

    if (currentConfig.schedule?.canManage == true && preferences.getScheduleEnabledByUser()) {
        return true
    }

    // The user can't manage the schedule, so it is always on
    if (currentConfig.schedule?.scheduleIsOn == true && currentConfig.schedule?.canManage == false) {
        return true
    }

    // Reached when canManage is null, or when it is true but the user has not enabled the
    // schedule.
    return false
}

/**
 * Merges overlapping or touching intervals per day with a stack over intervals sorted by from;
 * e.g. [1-3],[2-5],[7-8] becomes [1-5],[7-8]. A null map gives an empty map. Merging writes to the
 * input Interval objects, so the caller's lists see the widened to values.
 */
fun unionCrossedScheduleIntervals(schedules: Map<DaysOfWeek, List<Interval>>?): Map<DaysOfWeek, List<Interval>> {
    val result = mutableMapOf<DaysOfWeek, List<Interval>>()

    schedules?.forEach { (daysOfWeek, intervals) ->
        val stack = Stack<Interval>()
        val array = intervals.toTypedArray()
        array.sortBy { it.from }

        // An empty list leaves the stack empty and the loop runs zero times, so that day maps to
        // an empty list.
        array.firstOrNull()?.let { stack.push(it) }
        for (i in 1 until array.size) {

            val top = stack.peek()
            // The comparison is strict, so an interval starting exactly where the top ends (3-5
            // after 1-3) is merged rather than pushed.
            if (top.to < array[i].from) {
                stack.push(array[i])
            } else if (top.to < array[i].to) {
                top.to = array[i].to
                stack.pop()
                stack.push(top)
            }
        }

        result[daysOfWeek] = stack.toList()
    }

    return result
}

/**
 * Null speed counts as 0; e.g. 10 m/s gives 22.37, which rounds to 22 mph.
 */
fun metersPerSecondToMilesPerHour(meters: Float?): Int = ((meters ?: 0f) * 2.2369356).roundToInt()

/**
 * E.g. 10 m/s times 3.6 gives 36 km/h.
 */
fun metersPerSecondToKmPerHour(meters: Float?): Int = ((meters ?: 0f) * 3.6).roundToInt()

fun metersToFeet(meters: Float?): Int = ((meters ?: 0f) * 3.2808399).roundToInt()

fun openAppSetting(activity: Activity) {
    val intent = Intent().apply {
        action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        data = Uri.parse("package:${activity.packageName}")
    }

    activity.startActivity(intent)
}

/**
 * Decodes without line wrapping and reads the bytes as UTF-8; malformed Base64 makes Base64.decode
 * throw IllegalArgumentException.
 */
fun String.base64Decode(): String =
    String(Base64.decode(this, Base64.NO_WRAP), Charset.forName("UTF-8"))

fun String.base64Encode(): String =
    String(Base64.encode(this.toByteArray(), Base64.NO_WRAP), Charset.forName("UTF-8"))

/**
 * Reads from the current back-stack entry, so it returns null if nothing was stored under the key
 * or there is no entry.
 */
fun <T> Fragment.getNavigationResult(key: String = "result") =
    findNavController().currentBackStackEntry?.savedStateHandle?.get<T>(key)

fun <T> Fragment.getNavigationResultLiveData(key: String = "result"): MutableLiveData<T>? =
    findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<T>(key)

/**
 * Writes to the previous entry so the destination being returned to finds the value as its own
 * current entry.
 */
fun <T> Fragment.setNavigationResult(result: T, key: String = "result") {
    findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
}

/**
 * API 23 and later use the overload that takes a theme, passed as null here.
 */
@Suppress("DEPRECATION")
fun Context.getColorFromResource(colorRes: Int): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        resources.getColor(colorRes, null)
    else {
        resources.getColor(colorRes)
    }

/**
 * Prefers the BatteryManager capacity property; a reading of 0 is treated as unavailable and falls
 * through to the sticky battery broadcast.
 */
fun getBatteryPercentage(context: Context): Byte {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        val bm = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val batLevel = bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        if (batLevel != 0) {
            return batLevel.toByte()
        }
    }

    val intentFilter =
        IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    // Registering a null receiver just returns the last sticky ACTION_BATTERY_CHANGED intent
    // without subscribing.
    val batteryIntent = context.registerReceiver(null, intentFilter)
    val level = batteryIntent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    val scale = batteryIntent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1

    // Level is scaled to a percentage, e.g. level 45 of scale 100 gives 45.
    return ((level.toDouble() / scale) * 100).toInt().toByte()
}

/**
 * On API 30+ the system bar insets are subtracted from the window bounds, e.g. 2400 minus top 80
 * and bottom 120 gives 2200; older versions use the display height.
 */
fun Fragment.getWindowHeight(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        requireActivity().windowManager.currentWindowMetrics.let {
            val insets =
                it.windowInsets.getInsets(WindowInsets.Type.systemBars())
            it.bounds.height() - insets.bottom - insets.top
        }
    } else {
        resources.displayMetrics.heightPixels
    }

fun Fragment.getWindowWidth(): Int =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        requireActivity().windowManager.currentWindowMetrics.let {
            val insets =
                it.windowInsets.getInsets(WindowInsets.Type.systemBars())
            it.bounds.width() - insets.left - insets.right
        }
    } else {
        resources.displayMetrics.widthPixels
    }

/**
 * Requires fine-location permission and a GSM cell; any other cell type, a short operator string
 * or an unknown id yields null.
 */
fun getLbsBlock(context: Context): Lbs? {
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    var result: Lbs? = null

    if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return null
    }

    (tm.cellLocation as? GsmCellLocation)?.let {
        // The operator string holds MCC in its first three digits and MNC after them, e.g. 25001
        // gives 250 and 1.
        val op = tm.networkOperator

        if (op != null && op.length > 3) {
            // Masking keeps the low 16 bits of a known id, so it falls in 0..65535.
            val cid = if (it.cid == -1) -1 else it.cid and 0xffff
            val lac = if (it.lac == -1) -1 else it.lac and 0xffff

            if (lac != -1 && lac <= 65535) {
                if (cid != -1 && cid <= 65535) {
                    try {
                        val mcs = op!!.substring(0, 3).toInt()
                        val mnc = op!!.substring(3).toInt()
                        result = Lbs(intArrayOf(cid), mcs, mnc, intArrayOf(lac), null, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    return result
}

/**
 * Same checks as getLbsBlock, but it tests the permission before fetching the telephony service
 * and returns the four values as LbsData.
 */
fun getLbsData(context: Context): LbsData? {
    if (ActivityCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        return null
    }

    var result: LbsData? = null
    val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    (tm.cellLocation as? GsmCellLocation)?.let {
        val op = tm.networkOperator

        if (op != null && op.length > 3) {
            val cid = if (it.cid == -1) -1 else it.cid and 0xffff
            val lac = if (it.lac == -1) -1 else it.lac and 0xffff

            if (lac != -1 && lac <= 65535) {
                if (cid != -1 && cid <= 65535) {
                    try {
                        val mcs = op!!.substring(0, 3).toInt()
                        val mnc = op!!.substring(3).toInt()
                        result = LbsData(
                            mcs,
                            mnc,
                            cid,
                            lac
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    return result
}

fun isServiceRunning(context: Context, serviceClass: Class<*>): Boolean {
    val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Matches on the fully qualified class name of each running service.
    for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
        if (serviceClass.name == service.service.className) {
            return true
        }
    }
    return false
}

/**
 * Smallest angle between two headings, 0 to 180; e.g. 350 and 10 give (340 + 360) % 360 = 340,
 * folded to 20. Adding 360 keeps the remainder non-negative when c1 - c2 is no lower than -360.
 */
fun courseDiff(c1: Int, c2: Int): Int {
    val diff = (c1 - c2 + 360) % 360
    return if (diff > 180) 360 - diff else diff
}

/**
 * True when the app is exempt from the system's battery optimizations.
 */
fun isIgnoringBatteryOptimizations(context: Context): Boolean {
    val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    return pm.isIgnoringBatteryOptimizations(context.packageName)
}

/**
 * Ignores clicks that arrive within debounceTime ms of the last accepted one.
 */
inline fun View.setOnClickWithDebounceListener(
    debounceTime: Long = 600L,
    crossinline action: (view: View) -> Any
) {
    this.setOnClickListener(object : View.OnClickListener {

        // Kept per listener, so each view debounces on its own; starting at 0 lets the first click
        // through.
        private var lastClickAtMs: Long = 0

        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickAtMs < debounceTime) return
            action(v)
            // The timestamp is taken after the action runs, so the window counts from when the
            // action finishes.
            lastClickAtMs = SystemClock.elapsedRealtime()
        }
    })
}

/**
 * A missing key, JSON null or an exception thrown by convert all give null.
 */
fun <T> JsonObject.check(key: String, convert: (JsonElement) -> T): T? {
    return try {
        if (has(key) && !get(key).isJsonNull) {
            convert(get(key))
        } else null
    } catch (_: Exception) {
        null
    }
}

fun JsonObject.checkString(key: String): String? {
    return check(key) {
        it.asString
    }
}

/**
 * Same rules as check, but falls back to the given default instead of null.
 */
fun JsonObject.checkString(key: String, default: String): String {
    return try {
        if (has(key) && !get(key).isJsonNull) {
            get(key).asString
        } else default
    } catch (_: Exception) {
        default
    }
}

fun JsonObject.checkInt(key: String): Int? {
    return check(key) {
        it.asInt
    }
}

fun JsonObject.checkInt(key: String, default: Int): Int {
    return try {
        if (has(key) && !get(key).isJsonNull) {
            get(key).asInt
        } else default
    } catch (_: Exception) {
        default
    }
}

/**
 * Tries a JSON boolean, then the strings true or false in any case, then the integers 0 or 1.
 * Other strings return null at once without the integer step, so the string "1" gives null while
 * the number 1 gives true.
 */
fun JsonObject.checkBoolean(key: String): Boolean? {
    return check(key) {
        if (it.asJsonPrimitive.isBoolean) it.asBoolean else null
    }?.let {
        return it
    } ?: check(key) {
        if (it.asJsonPrimitive.isString) it.asString else null
    }?.let {
        return when {
            it.equals("true", true) -> true
            it.equals("false", true) -> false
            else -> null
        }
    } ?: check(key) {
        it.asInt
    }?.let {
        return when (it) {
            0 -> false
            1 -> true
            else -> null
        }
    }
}

/**
 * Null when the key is missing, JSON null, or not convertible to a long.
 */
fun JsonObject.checkLong(key: String): Long? {
    return check(key) { it.asLong }
}
