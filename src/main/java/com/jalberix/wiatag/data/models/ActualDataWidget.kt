/*
 * Holds six nullable display toggles, each defaulting to true, with data-class equality and copy.
 */
package com.jalberix.wiatag.data.models

data class ActualDataWidget(
    var showLastMsgTime: Boolean? = true,
    var showSpeed: Boolean? = true,
    var showCourse: Boolean? = true,
    var showLocation: Boolean? = true,
    var showAccuracy: Boolean? = true,
    var showAltitude: Boolean? = true
)
