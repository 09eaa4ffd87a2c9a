/*
 * Asks the repository to delete the token; the suspend invoke runs the call inside
 * tryOnIOWithException and returns that wrapper's result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class DeleteTokenUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    suspend operator fun invoke() = tryOnIOWithException {
        wiaTagRepository.deleteToken()
    }
}
