/*
 * Sets the tracking mode integer through the repository inside tryOnIOWithException, forwarding
 * the value with no range check of its own.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetTrackingModeUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(trackingMode: Int) = tryOnIOWithException {
        wiaTagRepository.setTrackingMode(trackingMode)
    }
}
