/*
 * Asks the repository whether a login already exists, running the query inside
 * tryOnIOWithException and returning the wrapped result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class CheckCredentialsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke() = tryOnIOWithException { wiaTagRepository.isAlreadyLoggedIn() }
}
