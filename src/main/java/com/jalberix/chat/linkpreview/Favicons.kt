/*
 * Picks a favicon link element from a parsed head. The first rel value, in Favicon order, that
 * matches any element wins, and among those matches the one with the largest declared width is
 * preferred.
 */
package com.jalberix.chat.linkpreview

import org.jsoup.nodes.Element
import org.jsoup.select.Elements

const val ATTRIBUTE_REL = "rel"
const val ATTRIBUTE_HREF = "href"
const val ATTRIBUTE_SIZES = "sizes"
const val ATTRIBUTE_PROPERTY = "property"

internal fun findFaviconElement(head: Element): Element? {
    val elements = findRelElements(head)
    if (elements.isNotEmpty()) {
        // select icon with the biggest size
        val sizes = elements.filter { it.hasAttr(ATTRIBUTE_SIZES) }
        val iconSizeElement = findIconSizeElement(sizes)
        // If no match has a parsable positive size, the first match in document order is used.
        return iconSizeElement ?: elements[0]
    }
    return null
}

/**
 * When no key matches, the empty result of the last search is returned.
 */
private fun findRelElements(head: Element): Elements {
    var elements = Elements()
    for (favicon in Favicon.values()) {
        elements = head.getElementsByAttributeValue(ATTRIBUTE_REL, favicon.key)
        if (elements.isNotEmpty()) {
            return elements
        }
    }
    return elements
}

private fun findIconSizeElement(sizes: List<Element>): Element? {
    var maxSize = 0
    var element: Element? = null
    for (s in sizes) {
        val sizeString = s.attr(ATTRIBUTE_SIZES)
        if (sizeString.isNotEmpty()) {
            // The width is the text before the first x, case-insensitive: "32x32" or "16X16" give
            // 32 and 16, while "any" gives null and is skipped; a strict comparison keeps the
            // earliest of equal sizes.
            val size = sizeString.split("x", ignoreCase = true)[0].toIntOrNull()
            if (size != null) {
                if (size > maxSize) {
                    maxSize = size
                    element = s
                }
            }
        }
    }
    return element
}
