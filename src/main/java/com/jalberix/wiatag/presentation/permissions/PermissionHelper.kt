/*
 * Classifies a runtime permission into a PermissionState by combining the system grant check, a
 * per-permission first-ask flag kept in private SharedPreferences, and the rationale flag. Callers
 * read the state, request the permission, and then call setFirstTimeAskingPermission so that later
 * denials can be told apart.
 */
package com.jalberix.wiatag.presentation.permissions

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionHelper {
    private const val KEY_PERMISSION_PREFERENCES = "permission_preferences"
    /**
     * Prefixed to the permission string, giving one Boolean key per permission.
     */
    private const val PROPERTY_IS_PERMISSION_CHECKED: String = "property_is_permission_checked_"


    fun getPermissionState(activity: Activity, permission: String): PermissionState {
        // Below Android 6 permissions are granted at install time, so every permission counts as
        // granted here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return PermissionState.PERMISSION_GRANTED
        }
        return when (ContextCompat.checkSelfPermission(
            activity,
            permission
        )) {
            PackageManager.PERMISSION_GRANTED -> PermissionState.PERMISSION_GRANTED
            PackageManager.PERMISSION_DENIED -> {
                // Order matters: an unflagged permission reports FIRST_TIME_PERMISSION before the
                // rationale is checked; after that, a true rationale means ask again, and false
                // usually means the user chose not to be asked again.
                when {
                    isFirstTimeAskingPermission(activity, permission) -> PermissionState.FIRST_TIME_PERMISSION
                    ActivityCompat.shouldShowRequestPermissionRationale(
                        activity,
                        permission
                    ) -> PermissionState.CAN_ASK_PERMISSION
                    else -> PermissionState.PERMISSION_DENIED
                }
            }
            else -> PermissionState.PERMISSION_DENIED
        }
    }

    /**
     * True for CAN_ASK_PERMISSION or PERMISSION_DENIED and false for first-time or granted; for
     * example, a denied permission that was never flagged returns false.
     */
    fun isNeedToAskForPermission(activity: Activity, permission: String) =
        getPermissionState(activity, permission) == PermissionState.CAN_ASK_PERMISSION
                || getPermissionState(activity, permission) == PermissionState.PERMISSION_DENIED

    fun isPermissionGranted(activity: Activity, permission: String): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        return ContextCompat.checkSelfPermission(
            activity,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isFirstTimeAskingPermission(activity: Activity, permission: String): Boolean {
        val sharedPreference: SharedPreferences =
            activity.getSharedPreferences(KEY_PERMISSION_PREFERENCES, Context.MODE_PRIVATE)
        // Defaults to true until setFirstTimeAskingPermission stores false for this key.
        return sharedPreference.getBoolean(PROPERTY_IS_PERMISSION_CHECKED + permission, true)
    }

    fun setFirstTimeAskingPermission(activity: Activity, permission: String) {
        val sharedPreference: SharedPreferences =
            activity.getSharedPreferences(KEY_PERMISSION_PREFERENCES, Context.MODE_PRIVATE)
        // commit writes synchronously before returning.
        sharedPreference.edit().putBoolean(PROPERTY_IS_PERMISSION_CHECKED + permission, false)
            .commit()
    }


}
