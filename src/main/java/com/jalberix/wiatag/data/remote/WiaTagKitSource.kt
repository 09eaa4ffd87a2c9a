package com.jalberix.wiatag.data.remote

import kotlin.coroutines.Continuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

/**
 * timeout is in milliseconds. block must resume the continuation, or a
 * TimeoutCancellationException is thrown.
 */
suspend inline fun <T> suspendCoroutineWithTimeout(
    timeout: Long,
    crossinline block: (Continuation<T>) -> Unit,
): T = withTimeout(timeout) { suspendCancellableCoroutine { block(it) } }
