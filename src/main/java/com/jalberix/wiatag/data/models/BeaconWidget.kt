/*
 * Holds three nullable toggles defaulting to true and a bleid string defaulting to empty.
 */
package com.jalberix.wiatag.data.models

data class BeaconWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var bleid: String? = ""
)
