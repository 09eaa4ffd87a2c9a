/*
 * Forwards image sends to the repository through tryOnIOWithException. One form takes raw bytes
 * with a name and location; the other takes a file path with text and a photo flag.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.tryOnIOWithException
import javax.inject.Inject

class SendImageUseCase @Inject constructor(
    private val wiaTagRepository: WiaTagRepository
) {
    suspend operator fun invoke(imageName: String?, image: ByteArray?, location: Location?) = tryOnIOWithException {
        wiaTagRepository.sendImage(imageName, image, location)
    }

    /**
     * All five arguments pass through unchanged, and their nullability is not checked here.
     */
    suspend operator fun invoke(imageName: String?, imagePath: String?, location: Location?, text: String?, isPhoto: Boolean) = tryOnIOWithException {
        wiaTagRepository.sendImage(imageName, imagePath, location, text, isPhoto)
    }

}
