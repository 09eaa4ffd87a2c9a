/*
 * Stores a status text with its integer id via setStatus; unlike SendStatusUseCase the id cannot
 * be null and no location is passed.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetStatusUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(status: String, statusId: Int) = tryOnIOWithException {
        wiaTagRepository.setStatus(status, statusId)
    }
}
