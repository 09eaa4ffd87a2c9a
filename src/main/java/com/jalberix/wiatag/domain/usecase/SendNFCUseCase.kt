/*
 * Sends NFC text and an optional location through the repository's sendNFC, wrapped in
 * tryOnIOWithException. Both nullable arguments pass on unchecked.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendNFCUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(text: String?, location: Location?) = tryOnIOWithException {
        wiaTagRepository.sendNFC(text, location)
    }
}
