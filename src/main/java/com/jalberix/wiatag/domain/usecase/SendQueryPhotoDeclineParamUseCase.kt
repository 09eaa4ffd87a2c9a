/*
 * Passes an integer to the repository's sendQueryPhotoDeclineEvent inside tryOnIOWithException.
 * The value is forwarded as given, with no range check here.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendQueryPhotoDeclineParamUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(value: Int) = tryOnIOWithException {
        wiaTagRepository.sendQueryPhotoDeclineEvent(value)
    }
}
