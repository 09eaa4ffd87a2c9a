/*
 * Collects the last error and the message count on the IO dispatcher into one pair, with no Result
 * wrapping.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetErrorAndMessagesCountUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    suspend operator fun invoke(): Pair<String?, Long> =
        withContext(Dispatchers.IO) {
            // Two separate repository calls, error first; the error may be null while the count is
            // always present.
            val error = wiaTagRepository.getLastError()
            val messagesCount = wiaTagRepository.getMessagesCount()
            error to messagesCount
        }
}
