/*
 * Runs link-parsing requests off the main thread as an Android started service. Callers use start,
 * which packs a Request and a ResultReceiver into an Intent. onStartCommand unpacks them and hands
 * both to a pool of five threads, where runTask calls Request.execute. If execute throws, runTask
 * stores an unknown-error Response under the link in both the memory and disk caches and still
 * answers the receiver. stop ends the service, and onDestroy shuts the pool down so it accepts no
 * new tasks.
 */
package com.jalberix.chat.linkpreview.transport

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.os.Process
import android.os.ResultReceiver
import java.util.concurrent.Executors

internal class ParseExecutorService : Service() {

    private val executor = Executors.newFixedThreadPool(5)

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // An intent missing either extra, or carrying a null receiver, is dropped without any
        // reply.
        if (intent.hasExtra(EXTRA_REQUEST) && intent.hasExtra(EXTRA_RESULT_RECEIVER)) {
            val request = intent.getSerializableExtra(EXTRA_REQUEST) as Request
            val resultReceiver = intent.getParcelableExtra<ResultReceiver>(EXTRA_RESULT_RECEIVER)

            if (resultReceiver != null) {
                submitTask(request, resultReceiver)
            }
        }

        // The system will not restart the service with a null intent after killing it, which
        // matters because onStartCommand takes a non-null Intent.
        return Service.START_NOT_STICKY
    }

    private fun submitTask(command: Request, resultReceiver: ResultReceiver) {
        executor.submit { runTask(command, resultReceiver) }
    }

    private fun runTask(command: Request, resultReceiver: ResultReceiver) {
        try {
            // Sets the worker thread to Android's background priority level (10), so parsing
            // yields to UI work.
            Process.setThreadPriority(10)
            command.execute(applicationContext, resultReceiver)
        }
        catch (ex: Throwable) {
            val cache = AsyncParseExecutor.getDiskCache(applicationContext)
            val memoryCache = AsyncParseExecutor.memoryCache
            val fail = Response(errorCode = Response.UNKNOWN_ERROR_CODE)
            // Caches the failure so later reads see an error entry instead of nothing.
            memoryCache[command.link] = fail
            cache[command.link] = fail

            command.handleResponse(resultReceiver, fail)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        executor.shutdown()
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    companion object {
        private const val EXTRA_REQUEST = "com.jalberix.ordermanagement.ExtraCommand"
        private const val EXTRA_RESULT_RECEIVER = "com.jalberix.ordermanagement.ExtraResultReceiver"

        internal fun start(
            context: Context,
            request: Request,
            callback: ResultReceiver
        ) {
            val intent = Intent(context, ParseExecutorService::class.java)
            intent.putExtra(EXTRA_REQUEST, request)
            intent.putExtra(EXTRA_RESULT_RECEIVER, callback)
            context.startService(intent)
        }

        internal fun stop(context: Context) {
            context.stopService(Intent(context, ParseExecutorService::class.java))
        }
    }

}
