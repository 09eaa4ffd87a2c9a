/*
 * Hands a new unit's name, id, phone and password unchanged to the repository's
 * tryToCreateUnitReLogin, inside tryOnIOWithException, and returns that wrapper's result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class CreateUnitUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {

    suspend operator fun invoke(unitName: String, unitId: String, phone: String, password: String) =
        tryOnIOWithException {
            wiaTagRepository.tryToCreateUnitReLogin(unitName, unitId, phone, password)
        }
}
