/*
 * Describes a widget by type, visibility, position and extended flag; the secondary constructor
 * turns a stored integer code into a WidgetType.
 */
package com.jalberix.wiatag.data.models

class WidgetModel(val widgetType: WidgetType, var isVisible: Boolean = true, var position: Int = -1, var isExtended: Boolean = false) {

    companion object {
        enum class WidgetType(val type: Int) {
            SEND_SOS(0),
            SEND_IMAGE(1),
            SEND_PHOTO(2),
            SEND_QR(3),
            SEND_POSITION(4),
            CHAT(5),
            STATUS(6),
            BEACON(7);

            companion object {
                /**
                 * first throws NoSuchElementException when no type matches, so fromInt(8) fails
                 * instead of returning null.
                 */
                fun fromInt(value: Int) = WidgetType.values().first { it.type == value }
            }
        }
    }

    /**
     * An unknown code such as 8 makes this constructor throw through fromInt.
     */
    constructor(
        type: Int,
        isVisible: Boolean,
        position: Int,
        isExtended: Boolean = false
    ) : this(WidgetType.fromInt(type) , isVisible, position, isExtended)

}
