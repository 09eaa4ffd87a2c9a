/*
 * Defines the base for turning a JSON tree or an OkHttp response body into a typed RemoteResponse.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import com.google.gson.Gson
import com.google.gson.JsonElement
import okhttp3.Response

abstract class  ResponseParser<out T>(protected val gson: Gson = Gson()) {

    abstract fun parse(je: JsonElement?): RemoteResponse<T>

    fun parse(response: Response): RemoteResponse<T> = parse(response.body?.toJsonTree())
}
