/*
 * Pairs a canManage flag, defaulting to true, with a default Widgets instance.
 */
package com.jalberix.wiatag.data.models

data class WidgetsList(
    var canManage: Boolean? = true,
    var widgets: Widgets? = Widgets(),
)
