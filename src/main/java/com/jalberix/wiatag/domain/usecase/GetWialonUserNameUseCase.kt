/*
 * Gets the user name from the repository; invoking the instance runs the lookup inside
 * tryOnIOWithException and returns its Result of String.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetWialonUserNameUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<String> = tryOnIOWithException {
        wiaTagRepository.getWialonUserName()
    }
}
