/*
 * Passes the two push flags, FCM and TCP, to the repository's changePushState inside
 * tryOnIOWithException and returns what that wrapper yields.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class ChangePushStateUseCase @Inject constructor(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(useFcm: Boolean, useTcp: Boolean) = tryOnIOWithException {
        wiaTagRepository.changePushState(useFcm, useTcp)
    }
}
