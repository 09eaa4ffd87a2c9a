/*
 * Connects a unit by packing its id, password, host and port into Credentials and passing them,
 * along with an optional unit name, to the repository inside tryOnIOWithException.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import com.jalberix.wiatag.domain.model.Credentials
import javax.inject.Inject

class ConnectUnitUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    /**
     * The defaults match Credentials, with an empty host and port 20963; unitName may be null.
     */
    suspend operator fun invoke(
        unit: String,
        password: String,
        host: String = "",
        port: Int = 20963,
        unitName: String? = ""
    ) = tryOnIOWithException {
        wiaTagRepository.connectUnit(Credentials(unit, password, host, port), unitName)
    }
}
