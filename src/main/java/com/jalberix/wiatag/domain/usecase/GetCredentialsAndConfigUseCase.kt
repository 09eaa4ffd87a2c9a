/*
 * Fetches credentials and config together from the repository in one call on the IO dispatcher, as
 * a pair whose elements may each be null.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetCredentialsAndConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    /**
     * The result is not wrapped in a Result, so any exception the repository throws is rethrown to
     * the caller by withContext.
     */
    suspend operator fun invoke(): Pair<Credentials?, Config?> =
        withContext(Dispatchers.IO) {
            wiaTagRepository.getCredentialsAndConfig()
        }
}
