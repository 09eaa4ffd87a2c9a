/*
 * Reads the push state, a pair of Booleans, from the repository and returns it as the Result built
 * by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetPushStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<Pair<Boolean, Boolean>> =
        tryOnIOWithException {
            wiaTagRepository.getPushState()
        }
}
