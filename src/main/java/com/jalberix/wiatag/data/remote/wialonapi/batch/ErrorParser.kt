/*
 * Parses one batch item as raw JSON, or as an Error when it carries a nonzero error code.
 */
package com.jalberix.wiatag.data.remote.wialonapi.batch

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.jalberix.wiatag.data.remote.wialonapi.RemoteResponse
import com.jalberix.wiatag.data.remote.wialonapi.ResponseParser
import com.jalberix.wiatag.data.remote.wialonapi.parseError

class ErrorParser(gson: Gson) : ResponseParser<JsonElement>(gson) {

    override fun parse(je: JsonElement?): RemoteResponse<JsonElement> {
        val rer = parseError(je)
        return when (rer) {
            null -> {
                // je must be non-null here, since a null element yields no Error.
                RemoteResponse(je!!)
            }
            else -> {
                RemoteResponse(rer)
            }
        }
    }
}
