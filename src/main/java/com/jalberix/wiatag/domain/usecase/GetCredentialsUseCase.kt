/*
 * Reads the stored credentials from the repository inside tryOnIOWithException, and the caller
 * receives the Result it produces.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject

class GetCredentialsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository,
) {
    /**
     * The caller gets a Result here, not raw nullable values as with the combined
     * credentials-and-config use case.
     */
    suspend operator fun invoke(): Result<Credentials> =
        tryOnIOWithException {
            wiaTagRepository.getCredentials()
        }
}
