/*
 * Stores a batch of MessageEntity rows through the repository, with the write run on the IO
 * dispatcher.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveLocationsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * The whole list goes to one saveMessages call, so the batch is never split here.
     */
    suspend operator fun invoke(
        messages: List<MessageEntity>
    ) = withContext(Dispatchers.IO) {
        wiaTagRepository.saveMessages(messages)
    }
}
