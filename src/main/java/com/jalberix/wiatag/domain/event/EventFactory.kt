/*
 * Keeps handlers in a map keyed by random UUID strings plus a list of those ids in subscription
 * order; the subscriber adds to and removes from both, and notify walks the list, picks the ids
 * whose event matches and posts each handler to the main looper.
 */
package com.jalberix.wiatag.domain.event

import android.os.Handler
import android.os.Looper
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds one set of subscriptions; the observable and the subscriber it hands out share it, so an
 * event raised through the one reaches the handlers registered through the other.
 */
class EventFactory {

    private class Subscription(val event: Event, val handler: () -> Unit)

    private val subscriptions = ConcurrentHashMap<String, Subscription>()
    /**
     * The id list fixes the dispatch order, since the ConcurrentHashMap has none; copy-on-write
     * lets notify iterate while other threads subscribe or unsubscribe.
     */
    private val order = CopyOnWriteArrayList<String>()
    private val mainHandler = Handler(Looper.getMainLooper())

    val eventObservable: EventObservable = object : EventObservable {
        override fun notify(event: Event) {
            // The handler is looked up again inside the posted block, so one removed between
            // notify and the main-thread run is skipped: subscribe A then B, notify, unsubscribe A
            // before the looper runs, and only B fires.
            order.filter { subscriptions[it]?.event == event }.forEach { id ->
                // Handlers run after the raising call returns, so a service that stops itself is
                // already gone from the running services when LOCATION_SERVICE_STOPPED is handled.
                mainHandler.post { subscriptions[id]?.handler?.invoke() }
            }
        }
    }

    val eventSubscriber: EventSubscriber = object : EventSubscriber {
        override fun subscribe(event: Event, handler: () -> Unit): String {
            // Random ids keep entries distinct, so subscribing the same handler twice gives two
            // entries and it fires twice per notify.
            val id = UUID.randomUUID().toString()
            subscriptions[id] = Subscription(event, handler)
            order.add(id)
            return id
        }

        override fun unsubscribe(id: String) {
            subscriptions.remove(id)
            order.remove(id)
        }
    }
}
