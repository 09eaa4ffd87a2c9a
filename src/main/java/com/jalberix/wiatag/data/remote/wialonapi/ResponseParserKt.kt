/*
 * Helpers that read a JSON tree from a response body and pull a server error code and reason out
 * of it.
 */
@file:JvmName("ResponseParserKt")

package com.jalberix.wiatag.data.remote.wialonapi

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * Returns null when the key is missing or holds JSON null, otherwise the converted value.
 */
fun <T: Any> JsonObject.check(key: String, to: (JsonElement) -> T): T? =
    if (has(key) && !get(key).isJsonNull) to(get(key)) else null

fun ResponseBody.toJsonTree(): JsonElement =  JsonParser().parse(this.string())

fun parseError(je: JsonElement?): Error? {
    var rer: Error? = null
    if (je != null && je.isJsonObject) {
        val jo = je.asJsonObject
        val error = jo.check("error") { it.asInt}
        // Code 0 counts as success, so no Error is made.
        if (error != null && error != 0) {
            val reason = jo.check("reason") { it.asString}
            rer = Error(error, reason?:"")
        }
    }
    return rer
}

fun parseError(response: Response): Error? = parseError(response.body?.toJsonTree())
