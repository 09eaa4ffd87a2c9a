package com.jalberix.wiatag.data.models

/**
 * Settings for the chat widget.
 *
 * @param canEdit - allow to edit chat widget.
 * @param isEnabled - whether the chat widget feature is enabled.
 * @param isVisible - whether display a chat button on the UI.
 * @param outgoingImagesQuality - quality level of outgoing images.
 */
data class ChatWidget(
        var canEdit: Boolean? = true,
        var isEnabled: Boolean? = true,
        var isVisible: Boolean? = true,
        var outgoingImagesQuality: Int? = 1
)
