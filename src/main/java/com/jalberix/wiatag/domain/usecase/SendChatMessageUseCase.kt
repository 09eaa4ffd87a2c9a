package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendChatMessageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * The location may be null and is forwarded as is; text is passed under the text name the
     * repository expects, on the IO dispatcher.
     */
    suspend operator fun invoke(
        text: String,
        location: Location?
    ) = withContext(Dispatchers.IO) {
        wiaTagRepository.sendText(text = text, location = location)
    }
}
