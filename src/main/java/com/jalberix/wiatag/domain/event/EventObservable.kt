/*
 * Single-method contract; EventFactory supplies the implementation that dispatches to matching
 * subscriptions.
 */
package com.jalberix.wiatag.domain.event

/**
 * Raises an event; the handlers run later on the main thread, in the order they subscribed.
 */
interface EventObservable {
    fun notify(event: Event)
}
