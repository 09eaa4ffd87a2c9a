/*
 * Stores the chosen map layer number via the repository's setCurrentMapLayer, wrapped in
 * tryOnIOWithException and called as useCase(layer) from a coroutine.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SetCurrentMapLayerUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {

    suspend operator fun invoke(layer: Int) = tryOnIOWithException {
        wiaTagRepository.setCurrentMapLayer(layer)
    }
}
