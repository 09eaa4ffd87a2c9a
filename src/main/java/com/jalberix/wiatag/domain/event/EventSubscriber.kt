/*
 * Registration side of the event channel; EventFactory implements it over the same map its
 * observable reads.
 */
package com.jalberix.wiatag.domain.event

/**
 * subscribe returns an id that unsubscribe takes back; a handler stays registered until then.
 */
interface EventSubscriber {
    fun subscribe(event: Event, handler: () -> Unit): String
    fun unsubscribe(id: String)
}
