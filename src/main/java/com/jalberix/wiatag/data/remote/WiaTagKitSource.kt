/*
 * Wraps the callback-based `MessageManager` calls in suspending functions that return a `Result`,
 * so callers can await login, host checks, push settings and message sends. Each call suspends on
 * a cancellable continuation that the library's `MessageSenderListener` resumes once, with success
 * or with an error text from `addErrorMessage`. When no callback arrives within the timeout,
 * `withTimeout` throws `TimeoutCancellationException` to the caller instead of returning
 * `Result.error`. One instance is shared through `getInstance`, and all calls go through the
 * global `MessageManager` state that `login` sets up.
 */
package com.jalberix.wiatag.data.remote

import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import com.jalberix.wiatagkit.MessageSenderListener
import java.util.Date
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * Same pattern as the methods below: `block` must resume the continuation within `timeout` ms, or
 * `withTimeout` cancels it and throws.
 */
suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit,
): T = withTimeout(timeout) { suspendCancellableCoroutine { block(it) } }

class WiaTagKitSource private constructor(private val context: Context) {

    companion object {
        /**
         * 30,000 ms, used by all calls except `getConfig`, which waits 15,000 ms.
         */
        const val DEFAULT_TIMEOUT = 30000L

        /**
         * Volatile, so a thread that sees the instance without locking sees it fully built.
         */
        @Volatile
        private var instance: WiaTagKitSource? = null

        /**
         * Double-checked locking. Only the context from the first call is kept; contexts passed
         * later are ignored.
         */
        fun getInstance(context: Context): WiaTagKitSource =
            instance ?: synchronized(this) {
                instance ?: WiaTagKitSource(context).also { instance = it }
            }
    }

    //region Initiate listeners

    fun registerMessageListener(listener: PacketListener) =
        MessageManager.registerMessageListener(listener)

    //endregion

    //region Private methods

    private fun addErrorMessage(errorCode: Int): String {
        // Turns the library's failure byte into text. Codes 3 and 5 use localized strings, the
        // other listed codes use fixed names, and any other value gives "UNKNOWN_ERROR".
        return when (errorCode) {
            8 -> "INCORRECT_MESSAGE_SIZE"
            9 -> "INCORRECT_MESSAGES_COUNT"
            6 -> "INCORRECT_PASSWORD"
            10 -> "INCORRECT_INPUT_DATA"
            3 -> context.getString(R.string.failed_to_connect)
            4 -> "FAILED_TO_SEND"
            5 -> context.getString(R.string.invalid_unique_id)
            else -> "UNKNOWN_ERROR"
        }
    }

    //endregion

    //region WiaTag methods

    suspend fun login(credentials: Credentials, fcmToken: String): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { cont ->
                MessageManager.initWithHost(
                    context,
                    credentials.host.replaceFirst("www.", "").replace("http://", "").replace("https://", "").replace(" ", "").trim(),
                    credentials.port,
                    credentials.uid,
                    credentials.pass
                )
                // Sets up the global `MessageManager` first, so this and later calls use these
                // credentials, then registers the push token with both flags on.
                MessageManager.setRemote(fcmToken, true, true, object :
                    MessageSenderListener() {
                    override fun onSuccess() {
                        // The listener resumes the continuation exactly once, either here or in
                        // `onFailure`.
                        cont.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error(addErrorMessage(errorCode.toInt()), false))
                    }
                })
            }
        }

    suspend fun logout(): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            // An empty token and both flags off switch remote delivery off for the current
            // connection.
            suspendCancellableCoroutine { cont ->
                MessageManager.setRemote("", false, false, object :
                    MessageSenderListener() {
                    override fun onSuccess() {
                        cont.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error(addErrorMessage(errorCode.toInt()), false))
                    }
                })
            }
        }

    suspend fun checkHost(credentials: Credentials): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            // Uses the same host normalization as `login` but passes the credentials straight to
            // the check, without calling `initWithHost`.
            suspendCancellableCoroutine { cont ->
                MessageManager.checkHost(
                    credentials.host.replaceFirst("www.", "").replace("http://", "").replace("https://", "").replace(" ", "").trim(),
                    credentials.port,
                    credentials.uid,
                    credentials.pass,
                    object : MessageSenderListener() {
                        override fun onSuccess() {
                            cont.resume(Result.success(true))
                        }

                        override fun onFailure(errorCode: Byte) {
                            cont.resume(Result.error(addErrorMessage(errorCode.toInt()), false))
                        }
                    })
            }
        }

    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean, fcmToken: String): Result<Boolean> =
        withTimeout(DEFAULT_TIMEOUT) {
            // The token is sent only when FCM is on, and both flags are on when either channel is.
            // Example: useFcm=false, useTcp=true sends ("", true, true); with both off, the call
            // matches `logout`.
            suspendCancellableCoroutine { cont ->
                MessageManager.setRemote(
                    if (useFcm) fcmToken else "",
                    useFcm || useTcp,
                    useFcm || useTcp,
                    object : MessageSenderListener() {
                        override fun onSuccess() {
                            cont.resume(Result.success(true))
                        }

                        override fun onFailure(errorCode: Byte) {
                            cont.resume(Result.error(addErrorMessage(errorCode.toInt()), false))
                        }
                    })
            }
        }

    suspend fun getConfig(): Result<Boolean> =
        withTimeout(15000L) {
            // Uses a shorter 15 s limit. The `Result` only reports how the request went; no config
            // data comes back through it.
            suspendCancellableCoroutine { cont ->
                MessageManager.getCfg(object : MessageSenderListener() {
                    override fun onSuccess() {
                        cont.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error(addErrorMessage(errorCode.toInt()), false))
                    }
                })
            }
        }

    suspend fun sendMessages(messages: List<Message>): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            // Uses the connection set up by `login`; a success carries an empty `Any()`
            // placeholder.
            suspendCancellableCoroutine { cont ->
                MessageManager.sendMessages(messages, object : MessageSenderListener() {
                    override fun onSuccess() {
                        cont.resume(Result.success(Any()))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error<Any>(addErrorMessage(errorCode.toInt()), null))
                    }
                })
            }
        }

    suspend fun sendTestLocationMessages(credentials: Credentials, messages: List<Message>): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            // Sends to the given host, not the managed connection, and without the host
            // normalization that `login` applies. The uid gets an "_all" suffix, e.g. "123"
            // becomes "123_all".
            suspendCancellableCoroutine { cont ->
                MessageManager.sendMessages(
                    credentials.host,
                    credentials.port,
                    "${credentials.uid}_all",
                    credentials.pass,
                    messages,
                    object : MessageSenderListener() {
                        override fun onSuccess() {
                            cont.resume(Result.success(Any()))
                        }

                        override fun onFailure(errorCode: Byte) {
                            cont.resume(Result.error<Any>(addErrorMessage(errorCode.toInt()), null))
                        }
                    })
            }
        }

    suspend fun sendMessage(message: Message): Result<Any?> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { cont ->
                MessageManager.sendMessage(message, object : MessageSenderListener() {
                    override fun onSuccess() {
                        // Success carries null, which is why the return type is `Result<Any?>`.
                        cont.resume(Result.success(null))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error<Any>(addErrorMessage(errorCode.toInt()), null))
                    }
                })
            }
        }

    suspend fun sendLogs(filePath: String): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { cont ->
                MessageManager.sendLogs(filePath, object : MessageSenderListener() {
                    override fun onSuccess() {
                        cont.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error<Any>(addErrorMessage(errorCode.toInt()), false))
                    }
                })
            }
        }

    suspend fun sendConfigError(errorVersion: Long): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { cont ->
                val message = Message()
                    .time(Date().time)
                // The failing config version goes out as a message parameter, stamped with the
                // send time in epoch milliseconds.
                message.addParam("config_error_version", errorVersion)

                MessageManager.sendMessage(message, object : MessageSenderListener() {
                    override fun onSuccess() {
                        cont.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error<Any>(addErrorMessage(errorCode.toInt()), false))
                    }
                })
            }
        }

    suspend fun sendConfig(config: Config): Result<Any> =
        withTimeout(DEFAULT_TIMEOUT) {
            suspendCancellableCoroutine { cont ->
                val json = Gson().toJson(config)
                val message = Message()
                    .time(Date().time)
                message.addParam("config.cfg", json.toByteArray())

                MessageManager.sendMessage(message, object : MessageSenderListener() {
                    override fun onSuccess() {
                        cont.resume(Result.success(true))
                    }

                    override fun onFailure(errorCode: Byte) {
                        cont.resume(Result.error<Any>(addErrorMessage(errorCode.toInt()), false))
                    }
                })
            }
        }

    //endregion
}
