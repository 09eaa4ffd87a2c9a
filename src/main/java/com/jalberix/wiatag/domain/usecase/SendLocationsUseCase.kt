/*
 * Runs the repository's unloadUnsentMessages on the IO dispatcher. The caller suspends until it
 * completes and receives that call's result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SendLocationsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
            wiaTagRepository.unloadUnsentMessages()
    }
}
