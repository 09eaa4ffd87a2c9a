/*
 * Forwards a timestamped remote message, with nullable location and parameter string, to the
 * repository through tryOnIOWithException; invoke lets callers write useCase(time, location,
 * params).
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendRemoteMessageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
){
    suspend operator fun invoke(time : Long, location: Location?, params:String?) = tryOnIOWithException {
        wiaTagRepository.sendRemoteMessage(time,location,params)
    }
}
