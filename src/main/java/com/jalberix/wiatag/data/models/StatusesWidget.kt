/*
 * Nullable status-widget settings; by default the active status name "available" matches the
 * single key in statusSets.
 */
package com.jalberix.wiatag.data.models

data class StatusesWidget(
    var canEdit: Boolean? = true,

    var isEnabled: Boolean? = true,

    var isVisible: Boolean? = true,

    var activeStatusName: String? = "available",

    var statusSets: Map<String, Status>? = mapOf("available" to Status()),

    var statusTriggerOnce: Boolean? = false
)
