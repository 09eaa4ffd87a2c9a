/*
 * Logs in with a token and, only if that succeeds, fetches the unit list. Either the units result
 * or the login error is published through one LiveData that observers read.
 */
package com.jalberix.wiatag.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

class UnitsAfterLoginViewModel @Inject constructor(
    private val tokenLoginUseCase: TokenLoginUseCase,
    private val getUnitsUseCase: GetUnitsUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase,
) : ViewModel() {

    private val unitsLD = SingleLiveEvent<Result<List<UnitModel>>>()

    /**
     * Observers get a read-only view of unitsLD, so only this ViewModel can publish to it.
     */
    val unitsResultLiveData: LiveData<Result<List<UnitModel>>>
        get() = unitsLD

    fun tokenLogin(token: String) {
        viewModelScope.launch {
            val result = tokenLoginUseCase(token)

            // Any status other than SUCCESS or ERROR publishes nothing, so observers get no update
            // for that attempt.
            when (result.status) {
                Status.SUCCESS -> {
                    // The units result from getUnitsUseCase is published as it is, whether it
                    // succeeded or failed.
                    unitsLD.value = getUnitsUseCase()
                }
                Status.ERROR -> {
                    // The login error message is passed on with null data. A null message throws
                    // inside the coroutine because of !!.
                    unitsLD.value = Result.error(result.message!!, null)
                }
                else -> {
                }
            }
        }
    }
}
