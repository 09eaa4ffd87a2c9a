/*
 * Backs a settings screen with LiveData for the schedule switch, stored config, Wialon user name
 * and credentials, plus results of sending logs, changing and checking push state, and saving
 * config. Each action launches a coroutine in viewModelScope that calls a use case and posts its
 * Result, mostly after posting a loading Result. The backing LiveData live in the companion
 * object, so all instances share them and they keep their last values after a ViewModel is
 * cleared. Several getters start a reload on every read.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import java.util.Date
import javax.inject.Inject
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val sendLogsUseCase: SendLogsUseCase,
    private val wiaTagLogger: WiaTagLogger,
    private val changePushState: ChangePushStateUseCase,
    private val getWialonUserNameUseCase: GetWialonUserNameUseCase,
    private val getPushState: GetPushStateUseCase,
    private val getCredentialsUseCase: GetCredentialsUseCase,
    private val getLocalConfigUseCase: GetLocalConfigUseCase,
    private val saveConfigUseCase: SaveConfigUseCase,
    private val preferences: Preferences
) : ViewModel() {

    /**
     * Being in the companion object, a value posted by any instance reaches observers attached
     * through any other instance.
     */
    companion object {
        private val _sendLogs = SingleLiveEvent<Result<Any?>>()
        private val _changePush = SingleLiveEvent<Result<Any?>>()
        private val _pushState = SingleLiveEvent<Result<Pair<Boolean, Boolean>>>()
        private val _wialonUser = MutableLiveData<Result<String>>()
        private val _credentials = MutableLiveData<Credentials>()
        private val _config = MutableLiveData<Result<Config>>()
        private val _saveConfigResult = SingleLiveEvent<Result<Any?>>()
        private val _scheduleSwitchIsOn = MutableLiveData<Boolean>()
    }

    private fun postScheduleSwitchIsOn() {
        // postValue delivers later on the main thread, so a read straight after this call can
        // still see the old value.
        _scheduleSwitchIsOn.postValue(preferences.getScheduleEnabledByUser())
    }

    // Reading these properties also triggers a refresh of their data.
    val scheduleSwitchIsOn: LiveData<Boolean>
        get() = _scheduleSwitchIsOn.also { postScheduleSwitchIsOn() }

    /**
     * The preference is written before posting, so observers receive the stored value, not merely
     * the argument.
     */
    fun setScheduleEnabledByUser(enabled: Boolean) {
        preferences.setScheduleEnabledByUser(enabled)
        postScheduleSwitchIsOn()
    }

    val saveConfigResult: LiveData<Result<Any?>>
        get() = _saveConfigResult

    /**
     * Every read launches a new load, so two observers reading this getter cause two use-case
     * calls and two posts.
     */
    val config: LiveData<Result<Config>>
        get() = _config.also { loadConfig() }

    val wialonUser: LiveData<Result<String>>
        get() = _wialonUser.also { getWialonUserName() }


    val credentials: LiveData<Credentials>
        get() = _credentials.also {
            loadCredentials()
        }

    private fun loadCredentials() {
        viewModelScope.launch {
            val result = getCredentialsUseCase()
            if (result.status == Status.SUCCESS) {
                // return@launch ends the coroutine without posting when data is null, and
                // non-success statuses post nothing, so observers keep the previous credentials.
                _credentials.postValue(result.data ?: return@launch)
            }
        }
    }

    fun getWialonUserName() {
        viewModelScope.launch {
            // If the result is posted before the main thread handles this loading post, postValue
            // keeps only the latest value and observers may never see loading.
            _wialonUser.postValue(Result.loading(null))
            val result = getWialonUserNameUseCase.invoke()
            _wialonUser.postValue(result)
        }
    }

    private fun loadConfig() {
        viewModelScope.launch {
            // No loading state is posted; any Result from the use case, failures included, is
            // forwarded unchanged.
            _config.postValue(getLocalConfigUseCase())
        }
    }

    val sendLogs: LiveData<Result<Any?>>
        get() = _sendLogs

    val changePush: LiveData<Result<Any?>>
        get() = _changePush

    val pushState: LiveData<Result<Pair<Boolean, Boolean>>>
        get() = _pushState

    fun sendLogs() {
        viewModelScope.launch {
            _sendLogs.postValue(Result.loading(null))

            // Logs of the last seven days, in seconds
            val beginDate = Date().time / 1000 - 7 * 24 * 60 * 60
            // Both bounds are Unix seconds; begin is now minus 604800 (7·24·60·60). Two separate
            // Date() reads mean endDate can be a second later than the begin basis.
            val endDate = Date().time / 1000

            val result = sendLogsUseCase.invoke(beginDate, endDate)
            _sendLogs.postValue(result)
        }
    }

    fun updatePushes(isPush: Boolean, isTcp: Boolean) {
        viewModelScope.launch {
            _changePush.postValue(Result.loading(null))
            val result = changePushState(isPush, isTcp)
            _changePush.postValue(result)
        }
    }

    fun saveConfig(config: Config) {
        viewModelScope.launch {
            // Unlike the other actions, no loading Result is posted before saving.
            val result = saveConfigUseCase(config)
            _saveConfigResult.postValue(result)
        }
    }

    fun checkPushState() {
        viewModelScope.launch {
            _pushState.postValue(Result.loading(null))
            val result = getPushState()
            _pushState.postValue(result)
        }
    }
}
