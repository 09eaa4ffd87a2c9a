/*
 * Prepares a chat message entity from text, saves it, and returns that same entity, all on the IO
 * dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveChatMessageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(message: String): Result<MessageEntity> =
        withContext(Dispatchers.IO) {
            val newMessage = wiaTagRepository.prepareTextMessage(message)
            wiaTagRepository.saveChatMessage(listOf(newMessage))

            Result.success(newMessage)
        }
}
