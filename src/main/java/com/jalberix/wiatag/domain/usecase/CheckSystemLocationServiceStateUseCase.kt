/*
 * Asks the repository for the state of the system location service; the suspend invoke runs the
 * call inside tryOnIOWithException and returns its result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class CheckSystemLocationServiceStateUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke() = tryOnIOWithException { wiaTagRepository.checkSystemLocationServiceState() }
}
