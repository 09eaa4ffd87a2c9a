/*
 * Asks the repository to send the config, wrapped in tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * errorTm defaults to null, so callers with no error time can invoke this with no arguments.
     */
    suspend operator fun invoke(errorTm: Long? = null) = tryOnIOWithException {
        wiaTagRepository.sendConfig(errorTm)
    }
}
