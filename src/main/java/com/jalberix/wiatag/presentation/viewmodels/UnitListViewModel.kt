/*
 * Starts a unit connection in the view model's coroutine scope and reports it through
 * isAlreadyLoggedIn, posting a loading result first and then the result returned by the use case.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase

import javax.inject.Inject

import kotlinx.coroutines.launch

class UnitListViewModel @Inject constructor(
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    fun connectUnit(unit: String, password: String, unitName: String?) {
        viewModelScope.launch {
            _isAlreadyLoggedIn.postValue(Result.loading(null))
            val result = connectUnitUseCase(unit = unit, password = password, unitName = unitName)
            _isAlreadyLoggedIn.postValue(result)
        }
    }

    companion object {
        /**
         * Because this holder lives in the companion object, every instance of this view model
         * shares it and observes results posted by any of them.
         */
        private val _isAlreadyLoggedIn = SingleLiveEvent<Result<Boolean>>()
    }

    val isAlreadyLoggedIn: LiveData<Result<Boolean>>
        get() = _isAlreadyLoggedIn
}
