package com.jalberix.wiatag.domain.event

/**
 * Raises an event; the handlers run on the caller's thread, in the order they subscribed.
 */
interface EventObservable {
    fun notify(event: Event)
}
