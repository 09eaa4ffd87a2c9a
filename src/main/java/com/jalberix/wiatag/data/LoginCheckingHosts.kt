/*
 * Checks one candidate host during a login that tries several hosts, and shares state with the
 * other checks through the passed refs. On success it saves the credentials with that host and
 * port, flags completion and cancels every deferred in asyncs. On error it appends a line with the
 * host and its message to the shared text.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref

internal suspend fun WiaTagRepositoryImpl.checkLoginHost(
    host: String,
    credentials: Credentials,
    port: Int,
    isCompleted: Ref.BooleanRef,
    asyncs: List<Deferred<Any>>,
    exceptionHostMessage: Ref.ObjectRef<String>
): Any {
    val checkCredentials = Credentials(credentials.uid, credentials.pass, host, port)
    val checkHostValidityResult = wiaTagKitSource.checkHost(checkCredentials)
    // Both handled statuses produce Unit, and only any other status returns a Result.
    return when (checkHostValidityResult.status) {
        Status.SUCCESS -> {
            // Mutates the caller's credentials so that the host and port which worked are the ones
            // saved.
            preferences.setCredentials(credentials.apply { this.host = host; this.port = port })
            isCompleted.element = true
            // First working host wins, the remaining checks are cancelled
            asyncs.forEach { it.cancel() }
        }

        Status.ERROR -> {
            val exceptionString = exceptionHostMessage.element
            exceptionHostMessage.element =
                exceptionString + "\nhost: $host" + " ${checkHostValidityResult.message}"
        }

        else -> Result.error("", null)
    }
}
