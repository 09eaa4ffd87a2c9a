/*
 * Logs out through the repository when invoked like a function; the repository's Boolean result is
 * delivered through tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class LogoutUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<Boolean> = tryOnIOWithException {
        wiaTagRepository.logout()
    }
}
