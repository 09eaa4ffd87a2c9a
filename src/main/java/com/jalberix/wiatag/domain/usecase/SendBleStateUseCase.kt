/*
 * Forwards a BLE state event to the repository, run inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendBleStateUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * A null location is accepted and handed to sendBleStateEvent as is.
     */
    suspend operator fun invoke(location: Location?) = tryOnIOWithException {
        wiaTagRepository.sendBleStateEvent(location)
    }
}
