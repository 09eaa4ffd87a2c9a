/*
 * Sends either a chat message or only the current location through the repository, choosing by
 * whether the text is empty, inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendChatMsgUseCase @Inject constructor(
    internal val wiaTagRepository: WiaTagRepository
) {
    /**
     * The time value reaches the repository only when text is non-empty; otherwise it is dropped.
     */
    suspend operator fun invoke(location: Location?, text: String, time: Long) =
        tryOnIOWithException {
            // Without text only the current location is sent
            if (text.isNotEmpty()) wiaTagRepository.sendChatMessage(location, text, time)
            else wiaTagRepository.sendCurrentLocation(location)

        }
}
