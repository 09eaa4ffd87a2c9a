/*
 * Mutable mode settings; the nullable fields default to true and a fresh CustomMode.
 */
package com.jalberix.wiatag.data.models

data class OperationMode(
        var mode: Int = 0,
        var canSwitchMode: Boolean? = true,
        var custom: CustomMode? = CustomMode()
)
