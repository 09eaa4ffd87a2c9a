/*
 * Deletes the chat message keyed by its time value without suspending, and catches any Exception
 * so failures never reach the caller.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject

class DeleteChatMessageUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    operator fun invoke(time: Long) {
        try {
            wiaTagRepository.deleteChatMessage(time)
        } catch (_: Exception) {
            // Errors are ignored
        }
    }
}
