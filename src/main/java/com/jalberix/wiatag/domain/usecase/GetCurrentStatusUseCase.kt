/*
 * Reads the current status string from the repository and returns it as the Result built by
 * tryOnIOWithException, with no further processing.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCurrentStatusUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<String> =
        tryOnIOWithException {
            wiaTagRepository.getCurrentStatus()
        }
}
