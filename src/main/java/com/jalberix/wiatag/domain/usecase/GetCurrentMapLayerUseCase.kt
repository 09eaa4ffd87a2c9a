/*
 * Reads the current map layer, an Int, from the repository and hands it to the caller as the
 * Result built by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetCurrentMapLayerUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Result<Int> =
        tryOnIOWithException {
            wiaTagRepository.getCurrentMapLayer()
        }
}
