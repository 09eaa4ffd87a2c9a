/*
 * Callback contract that reports, for one link string, whether parsing succeeded or failed.
 */
package com.jalberix.chat.linkpreview.transport

internal interface OnLinkParsedListener {

    fun onParsed(link: String)

    fun onParseError(link: String)
}
