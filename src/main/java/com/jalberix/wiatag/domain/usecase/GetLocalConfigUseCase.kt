/*
 * Fetches the config on the IO dispatcher and passes the repository's own Result through
 * unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetLocalConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    /**
     * Without tryOnIOWithException, an exception the repository throws instead of returning a
     * Result reaches the caller.
     */
    suspend operator fun invoke(): Result<Config> =
        withContext(Dispatchers.IO) {
            wiaTagRepository.getConfig()
        }
}
