/*
 * Serializable parse job for one link, sent to the service inside an Intent. execute checks the
 * disk cache first and reuses a successful entry. Otherwise it fetches the page when online, or
 * records a connection error when offline, and stores the result in both caches. The caller
 * receives only a status code plus the link in a Bundle; the Response itself stays in the caches.
 * Equality and hashing use only the link.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.os.Bundle
import android.os.ResultReceiver
import com.jalberix.chat.linkpreview.LinkParser
import java.io.Serializable

internal class Request(internal val link: String) : Serializable {

    fun execute(
        context: Context,
        callback: ResultReceiver
    ) {
        val cache = AsyncParseExecutor.getDiskCache(context.applicationContext)
        val memoryCache = AsyncParseExecutor.memoryCache
        try {
            var response = cache[link]
            if (response != null && response.isSuccessful) {
                memoryCache[link] = response
            }
            // A cached failure counts as a miss, so a link that failed earlier is fetched again on
            // every request.
            if (response == null || !response.isSuccessful) {
                response = if (isOnline(context)) {
                    LinkParser(link).loadHtml()
                } else {
                    Response(errorCode = Response.CONNECTION_ERROR_CODE)
                }
                memoryCache[link] = response
                cache[link] = response
            }

            handleResponse(callback, response!!)
        } catch (ex: Exception) {
            ex.printStackTrace()
            handleResponse(callback, Response(errorCode = Response.UNKNOWN_ERROR_CODE))
        }

    }

    internal fun handleResponse(callback: ResultReceiver, response: Response) {
        // The status ordinal becomes the receiver's result code, so SUCCESS is sent as 0 and FAIL
        // as 1.
        val status = if (response.isSuccessful) ResultStatus.SUCCESS else ResultStatus.FAIL
        val bundle = Bundle()
        bundle.putString(ARG_LINK, link)
        callback.send(status.ordinal, bundle)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Request) return false
        return link == other.link
    }

    override fun hashCode(): Int {
        return link.hashCode()
    }

    companion object {
        private val ARG_LINK = "${Request::class}.arg_link "

        internal fun unpackPayload(result: Bundle): String {
            return result.getString(ARG_LINK)!!
        }
    }
}
