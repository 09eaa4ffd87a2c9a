package com.jalberix.wiatag.data.models

/**
 * Returns list of Intervals as "hours:minutes-hours:minutes; " entries
 */
fun List<Interval>.toIntervalString(): String {
    // The result starts with a space and minutes are not zero-padded, e.g. from=30300, to=63000
    // gives " 8:25-17:30; ".
    var string = " "
    this.forEach { interval ->
        string += interval.from / 3600 // hours for "From"
        string += ":"
        string += (interval.from % 3600) / 60 // minutes for "From"
        string += "-"
        string += interval.to / 3600 // hours for "To"
        string += ":"
        string += (interval.to % 3600) / 60 // minutes for "To"
        string += "; "
    }
    return string
}
