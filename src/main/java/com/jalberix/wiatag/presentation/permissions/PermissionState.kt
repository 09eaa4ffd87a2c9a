/*
 * Outcomes of PermissionHelper.getPermissionState for one runtime permission.
 */
package com.jalberix.wiatag.presentation.permissions

enum class PermissionState {
    FIRST_TIME_PERMISSION,
    CAN_ASK_PERMISSION,
    PERMISSION_GRANTED,
    PERMISSION_DENIED,
}
