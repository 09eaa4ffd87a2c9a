/*
 * Fetches the list of units from the repository through a use case that callers invoke like a
 * function, with the call wrapped by tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class GetUnitsUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Result<List<UnitModel>> = tryOnIOWithException {
        wiaTagRepository.getUnitList()
    }
}
