/*
 * Mutable from/to pair; the default `to` is 60*60*24-1 = 86399.
 */
package com.jalberix.wiatag.data.models

data class Interval(
        var from: Int = 0,
        var to: Int = 60 * 60 * 24 - 1
)
