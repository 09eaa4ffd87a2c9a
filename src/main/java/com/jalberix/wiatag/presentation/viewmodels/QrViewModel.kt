/*
 * Holds the latest scanned QR text for observers; setQrResult uses postValue, so it can be called
 * from any thread.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class QrViewModel : ViewModel() {

    private val _qrResult = MutableLiveData<String>()
    val qrResult: LiveData<String> get() = _qrResult

    fun setQrResult(text: String) {
        _qrResult.postValue(text)
    }
}
