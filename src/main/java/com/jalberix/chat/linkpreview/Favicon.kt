/*
 * The rel values searched for icons, tried in order: icon, then apple-touch-icon.
 */
package com.jalberix.chat.linkpreview

internal enum class Favicon(val key: String) {
    ICON("icon"),
    APPLE_TOUCH("apple-touch-icon")
}
