/*
 * Runs the repository's heartbeat send on the IO dispatcher. The caller suspends until it finishes
 * and gets back whatever that call returns.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import javax.inject.Inject

class SendHeartBeatUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        wiaTagRepository.sendHeartBeat()
    }
}
