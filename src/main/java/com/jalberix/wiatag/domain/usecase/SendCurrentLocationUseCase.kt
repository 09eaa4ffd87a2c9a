/*
 * Sends a text message tied to a location, or the bare location when no text is given, inside
 * tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendCurrentLocationUseCase @Inject constructor(
    internal val wiaTagRepository: WiaTagRepository
) {
    /**
     * Unlike the chat variant, location here is non-null, so both repository calls receive a real
     * Location.
     */
    suspend operator fun invoke(location: Location, text: String) = tryOnIOWithException {
        // Without text only the current location is sent
        if (text.isNotEmpty()) wiaTagRepository.sendTextMessage(location, text)
        else wiaTagRepository.sendCurrentLocation(location)
    }
}
