/*
 * Wraps an item with an integer view type; two wrappers are equal only when both the item and the
 * type match.
 */
package com.jalberix.chat.base

abstract class RecyclerItem<T> protected constructor(val item: T, val type: Int) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecyclerItem<*>) return false

        return type == other.type &&
        item == other.item
    }

    override fun hashCode(): Int = item!!.hashCode() * 31 + type
}
