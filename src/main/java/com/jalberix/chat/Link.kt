package com.jalberix.chat

/**
 * A web address found in a message text, with its start and end offsets in that text.
 */
data class Link(val text: String, val start: Int, val end: Int)
