/*
 * Sends a status text, optional status id and optional location to the repository, switching to
 * Dispatchers.IO for the call.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SendStatusUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * Unlike its sibling use cases there is no tryOnIOWithException here, so withContext returns
     * sendStatus's result directly and rethrows its exceptions.
     */
    suspend operator fun invoke(status: String, statusId: Int?, location: Location?) =
        withContext(Dispatchers.IO) {
            wiaTagRepository.sendStatus(status, statusId, location)
        }
}
