/*
 * Forwards a from and to pair to the repository's sendLogs inside tryOnIOWithException. The bounds
 * are not checked or reordered here.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendLogsUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(from: Long, to: Long) = tryOnIOWithException {
        wiaTagRepository.sendLogs(from, to)
    }
}
