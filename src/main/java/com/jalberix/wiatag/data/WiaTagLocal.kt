/*
 * Exposes a status that returns a new, distinct Any on every read.
 */
package com.jalberix.wiatag.data

class WiaTagLocal {
    val status: Any
        get() = Any()
}
