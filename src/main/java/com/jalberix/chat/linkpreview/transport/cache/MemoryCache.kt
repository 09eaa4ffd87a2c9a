/*
 * Wraps an Android LruCache of parsed responses keyed by string, with its size taken from the VM's
 * maximum heap.
 */
package com.jalberix.chat.linkpreview.transport.cache

import android.util.LruCache

import com.jalberix.chat.linkpreview.transport.Response

class MemoryCache constructor() {
    private val maxMemory = Runtime.getRuntime().maxMemory() / 1024
    /**
     * LruCache counts entries unless sizeOf is overridden, so this caps the entry count: a 262144
     * KB heap gives 16384 entries.
     */
    private val cache: LruCache<String, Response> = LruCache((maxMemory / 16).toInt())

    operator fun set(key: String, value: Response){
        cache.put(key, value)
    }

    operator fun get(key: String): Response? {
        return cache[key]
    }
}
