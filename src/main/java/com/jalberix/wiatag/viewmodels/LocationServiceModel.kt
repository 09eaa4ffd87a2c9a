/*
 * Passes location work from callers to domain use cases, and each call runs as a fire-and-forget
 * coroutine in viewModelScope, so callers never wait and unfinished work is cancelled when the
 * ViewModel is cleared. saveAndSendLocations runs save and then send in one coroutine, so sending
 * starts only after the save call returns. Separate calls to the other methods run independently,
 * with no ordering between them.
 */
package com.jalberix.wiatag.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.domain.usecase.SendSONUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class LocationServiceModel @Inject constructor(
    private val saveLocationsUseCase: SaveLocationsUseCase,
    private val sendLocationsUseCase: SendLocationsUseCase,
    private val sendSONUseCase: SendSONUseCase,
    private val sendBleStateUseCase: SendBleStateUseCase,
) : ViewModel() {

    /**
     * The save result is dropped, so a failed save is not reported back to the caller.
     */
    fun saveLocations(locations: List<MessageEntity>) {
        viewModelScope.launch {
            saveLocationsUseCase(locations)
        }
    }

    fun saveAndSendLocations(locations: List<MessageEntity>) {
        viewModelScope.launch {
            val locationsResult = saveLocationsUseCase(locations)

            // Pending locations are sent whatever the save result is
            when (locationsResult.status) {
                Status.SUCCESS -> {
                    sendLocationsUseCase()
                }
                else -> {
                    sendLocationsUseCase()
                }
            }
        }

    }

    fun sendLocations() {
        viewModelScope.launch {
            sendLocationsUseCase()
        }
    }

    /**
     * param is passed to the SON use case unchanged, and that use case decides its meaning.
     */
    fun sendSONEvent(param: Int) {
        viewModelScope.launch {
            sendSONUseCase(param)
        }
    }
}
