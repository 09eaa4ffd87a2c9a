/*
 * Holds one parser per batched call and, once the batch reply arrives, the parsed result for each,
 * tagged with its service name and optional key.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.JsonElement
import com.jalberix.wiatag.data.remote.wialonapi.RemoteResponse
import com.jalberix.wiatag.data.remote.wialonapi.ResponseParser

class Batch {
    private val parsers: MutableList<Triple<String, String?, ResponseParser<*>>> = ArrayList()
    private val responses: MutableList<Triple<String, String?, RemoteResponse<*>>> = ArrayList()

    fun put(svc: String, key: String? = null, responseParser: ResponseParser<*> ) : Boolean {
        return parsers.add(Triple(svc, key, responseParser))
    }

    fun getResponseBySVC(svc: String): RemoteResponse<*>? {
        // Returns the first match, so repeated service names yield only the earliest result; null
        // before parse runs.
        return responses.find { (it.first == svc) }?.third
    }

    fun getResponseByKey(key: String): RemoteResponse<*>? {
        return responses.find { (it.second == key) }?.third
    }

    fun getAllResponse(): List<RemoteResponse<*>> = responses.map { it.third }

    // Each batch result is parsed by the parser registered at the same position
    fun parse(jeRoot: JsonElement) {
        // The root must be a JSON array with at least as many items as registered parsers;
        // repeated calls append duplicate results.
        with (jeRoot.asJsonArray) {
            parsers.forEachIndexed { index, parser ->
                responses.add(Triple(parser.first, parser.second,
                    parser.third.parse(this[index])))
            }
        }
    }
}
