/*
 * Asks the repository to unload unsent messages, with no dispatcher switch or wrapper, and returns
 * Unit.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject

class UnloadUnsentMessagesUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke() {
        wiaTagRepository.unloadUnsentMessages()
    }
}
