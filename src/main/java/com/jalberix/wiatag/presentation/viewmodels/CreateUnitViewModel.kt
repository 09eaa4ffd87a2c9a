/*
 * Creates a unit and then logs into it, reporting both steps through one LiveData of Result.
 * createAndConnectUnit publishes loading and waits for creation. It then either publishes the
 * creation error or hands over to login, whose connect result becomes the final value.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class CreateUnitViewModel @Inject constructor(
    private val createUnitUseCase: CreateUnitUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase
): ViewModel() {

    private val mutableUnitCreatedAndLoggedIn = MutableLiveData<Result<Boolean>>()
    val unitCreatedAndLoggedIn: LiveData<Result<Boolean>>
        get() = mutableUnitCreatedAndLoggedIn

    fun createAndConnectUnit(unitName: String, unitId: String, phone: String, password: String) {


        viewModelScope.launch {
            mutableUnitCreatedAndLoggedIn.value = Result.loading(null)

            val result = createUnitUseCase(unitName, unitId, phone, password)

            // Any status other than SUCCESS or ERROR leaves the loading value in place.
            when (result.status) {
                Status.SUCCESS -> login(unitId, password)
                Status.ERROR -> mutableUnitCreatedAndLoggedIn.value = result
                else -> {
                }
            }
        }

    }

    fun login(unit: String, password: String) {
        viewModelScope.launch {
            // Overwrites the loading value set during creation, so a created unit with a rejected
            // password ends as login's error.
            mutableUnitCreatedAndLoggedIn.value = connectUnitUseCase.invoke(unit, password)
        }
    }
}
