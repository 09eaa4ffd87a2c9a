/*
 * Builds the JSON array of a batch request while registering each call's parser in a Batch at the
 * same index, so replies can later be matched by position.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.jalberix.wiatag.data.remote.wialonapi.ResponseParser

class BatchBuilder {
    private val jsonArray = JsonArray()
    val batch = Batch()

    fun add(svc: String, params: Map<String, JsonElement>, parser: ResponseParser<*>) : BatchBuilder {
        val jParams = JsonObject()
        params.forEach{
            jParams.add(it.key, it.value)
        }
        addProps(svc, jParams, null, parser)
        return this
    }

    fun add(svc: String, params: JsonObject, parser: ResponseParser<*>) : BatchBuilder {
        addProps(svc, params, null, parser)
        return this
    }

    /**
     * Only this overload stores a key for getResponseByKey; the others register null.
     */
    fun add(svc: String, key: String? = null, params: JsonObject, parser: ResponseParser<*>) : BatchBuilder {
        addProps(svc, params, key, parser)
        return this
    }

    private fun addProps(svc: String, params: JsonObject, key: String?, parser: ResponseParser<*>) {
        val jItem = JsonObject()
        jItem.addProperty("svc", svc)
        jItem.add("params", params)
        jsonArray.add(jItem)
        batch.put(svc, key, parser)
    }

    /**
     * Yields e.g. [{"svc":"a","params":{}}] for one call; batch keeps the parsers in the same
     * order.
     */
    fun build() : String {
        return jsonArray.toString()
    }
}
