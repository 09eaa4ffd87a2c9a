/*
 * Stores the current screen number via the repository's setCurrentScreen, wrapped in
 * tryOnIOWithException and called as useCase(screen) from a coroutine.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetCurrentScreenUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(screen: Int) = tryOnIOWithException {
        wiaTagRepository.setCurrentScreen(screen)
    }
}
