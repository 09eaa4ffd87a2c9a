/*
 * Sends an SOS through the repository inside tryOnIOWithException; the nullable location is handed
 * on as given, null included, with no check of its own here.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendSOSUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(location: Location?) = tryOnIOWithException {
        wiaTagRepository.sendSos(location)
    }
}
