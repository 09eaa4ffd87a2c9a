/*
 * Immutable value grouping a hardware id, type name and port.
 */
package com.jalberix.wiatag.data.models

data class HwModel (
        val hwId: Long,
        val hwTypeName: String,
        val hwPort: Int
)
