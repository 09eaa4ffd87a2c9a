/*
 * Passes an integer value to the repository's sendSOnEvent inside tryOnIOWithException, so a
 * coroutine triggers it simply as useCase(value).
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendSONUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(value: Int) = tryOnIOWithException {
        wiaTagRepository.sendSOnEvent(value)
    }
}
