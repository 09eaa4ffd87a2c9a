/*
 * Orders widget models by ascending position, and equal positions compare as 0, so a stable sort
 * keeps their relative order.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.presentation.screens.main.WidgetModel

class WidgetPositionComparator<T> : Comparator<WidgetModel> {
    override fun compare(o1: WidgetModel, o2: WidgetModel): Int {
        return compareValues(o1.position, o2.position)
    }

}
