/*
 * Logs in with separately supplied values, packing them into one Credentials before the repository
 * call inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject

class LoginHostPortUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(unit: String, password: String, host: String, port: Int): Result<Boolean> =
        tryOnIOWithException {
            // Argument order must match the Credentials constructor: unit, password, host, port.
            wiaTagRepository.loginHostPort(Credentials(unit, password, host, port))
        }
}
