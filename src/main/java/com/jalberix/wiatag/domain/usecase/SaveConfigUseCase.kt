/*
 * Saves a Config through the repository on the IO dispatcher, so suspending callers need not
 * switch threads themselves.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveConfigUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    /**
     * The result is whatever saveConfig returns, since withContext yields its block's last value.
     */
    suspend operator fun invoke(config: Config) =
        withContext(Dispatchers.IO) {
            wiaTagRepository.saveConfig(config)
        }
}
