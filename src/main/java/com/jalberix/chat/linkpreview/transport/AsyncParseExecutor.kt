/*
 * Lets views ask for link previews without blocking. parse answers from memoryCache when a
 * successful result is there; otherwise it starts ParseExecutorService once per pending link. The
 * service answers through resultReceiver, which moves to the main thread, drops the link from
 * requests and tells every listener of success or error; listeners then read the page from
 * memoryCache. getInstance and getDiskCache hand out one executor and one disk cache per process.
 */
package com.jalberix.chat.linkpreview.transport

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ResultReceiver
import com.jalberix.chat.linkpreview.transport.cache.DiskCache
import com.jalberix.chat.linkpreview.transport.cache.MemoryCache
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Parses links for previews in ParseExecutorService and tells every listener, on the main thread,
 * which link is done; the page itself is read from memoryCache.
 */
class AsyncParseExecutor private constructor(private val context: Context) {

    /**
     * CopyOnWriteArrayList lets listeners be added or cleared while notifyListeners iterates.
     */
    private val listeners = CopyOnWriteArrayList<OnLinkParsedListener>()

    /**
     * Requests sent to the service and not answered yet, so a link is parsed once at a time.
     */
    private val requests = hashSetOf<Request>()

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Results come from the service's worker threads; listeners touch views, so they are told on
     * the main thread.
     */
    private val resultReceiver = object : ResultReceiver(null) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            val link = Request.unpackPayload(resultData)
            mainHandler.post {
                // A new Request is built from the link, so it finds the stored one only when
                // Requests for the same link are equal.
                requests.remove(Request(link))
                // The service reports its ResultStatus by ordinal.
                notifyListeners(link, resultCode == ResultStatus.SUCCESS.ordinal)
            }
        }
    }

    internal fun addListener(listener: OnLinkParsedListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * A link already parsed is answered at once from memory; a failed one is tried again.
     */
    fun parse(link: String) {
        val cached = memoryCache[link]
        if (cached != null && cached.isSuccessful) {
            notifyListeners(link, true)
            return
        }
        val request = Request(link)
        // add returns false while the same link is still pending, so the service is not started a
        // second time.
        if (requests.add(request)) {
            ParseExecutorService.start(context, request, resultReceiver)
        }
    }

    private fun notifyListeners(link: String, isSuccessful: Boolean) {
        listeners.forEach {
            if (isSuccessful) it.onParsed(link) else it.onParseError(link)
        }
    }

    companion object {
        @Volatile
        private var instance: AsyncParseExecutor? = null

        @Volatile
        private var diskCache: DiskCache? = null

        val memoryCache = MemoryCache()

        fun getInstance(context: Context): AsyncParseExecutor {
            return instance ?: synchronized(this) {
                // This is double-checked locking with the volatile field; the application context
                // keeps the singleton from holding an activity.
                instance ?: AsyncParseExecutor(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Parsed pages kept in the app's cache directory.
         */
        fun getDiskCache(context: Context): DiskCache {
            return diskCache ?: synchronized(this) {
                diskCache ?: DiskCache(File(context.cacheDir, "linkpreview")).also { diskCache = it }
            }
        }
    }
}

@Suppress("DEPRECATION")
internal fun isOnline(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // No active network gives null, and == true turns that into false.
    return connectivityManager.activeNetworkInfo?.isConnected == true
}
