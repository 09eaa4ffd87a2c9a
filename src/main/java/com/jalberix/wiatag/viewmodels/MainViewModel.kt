/*
 * Backs the main screen: it exposes credentials and config, the tracking switch state, the current
 * status, the error and message count and the current screen as LiveData, and passes user actions
 * on to use cases. Most getters start a fetch in viewModelScope that posts its result, so
 * observers get fresh data each time a property is read. Some getters also subscribe once to
 * EventSubscriber events, which re-run the matching fetch; the subscriber ids are kept so
 * onCleared can unsubscribe them. setTrackingMode chains the mode change with a config send and
 * reports the outcome briefly.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase
import com.jalberix.wiatag.domain.usecase.DeleteTokenUseCase
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The Application is passed to AndroidViewModel; getLocationServiceState reads it back as the
 * context for the running-service check.
 */
class MainViewModel @Inject constructor(
    application: Application,
    private val getCredsAndConfigUseCase: GetCredentialsAndConfigUseCase,
    private val deleteToken: DeleteTokenUseCase,
    private val setTrackingModeUseCase: SetTrackingModeUseCase,
    private val setCurrentScreenUseCase: SetCurrentScreenUseCase,
    private val getCurrentScreenUseCase: GetCurrentScreenUseCase,
    private val getCurrentStatusUseCase: GetCurrentStatusUseCase,
    private val getErrorAndMessagesCount: GetErrorAndMessagesCountUseCase,
    private val checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase,
    private val sendConfigUseCase: SendConfigUseCase,
    private val sendQueryPhotoDeclineParamUseCase: SendQueryPhotoDeclineParamUseCase,
    private val setStatusUseCase: SetStatusUseCase,
    private val eventSubscriber: EventSubscriber,
    private val wiaTagLogger: WiaTagLogger
) : AndroidViewModel(application) {

    /**
     * A null id means that subscription has not been made yet; the subscribe functions use these
     * ids as once-only guards.
     */
    var locationsServiceStartedSubscriberId: String? = null
    var locationsServiceStoppedSubscriberId: String? = null
    var configSubscriberId: String? = null
    var errorsSubscriberId: String? = null

    var profileImageUri: Uri? = null

    private val _credsAndConfig = MutableLiveData<Pair<Credentials?, Config?>>()
    private val _switchState = MutableLiveData<Boolean>()
    /**
     * Holds true or false after setTrackingMode's config send, and goes back to null one second
     * later through delayedPostNullValue.
     */
    private val _trackingModeUpdateSuccess = MutableLiveData<Boolean?>()
    private val _currentScreen = SingleLiveEvent<Int>()
    private val _currentStatus = SingleLiveEvent<String>()
    private val _errorAndMessagesCount = MutableLiveData<Pair<String?, Long>>()

    /**
     * The first read subscribes to settings updates; each read starts a fresh fetch of
     * credentials and config.
     */
    val credsAndConfig: LiveData<Pair<Credentials?, Config?>>
        get() {
            subscribeToConfigUpdate()
            fetchCredsAndConfig()
            return _credsAndConfig
        }

    /**
     * Each read posts the current service state; the event subscriptions are registered only on
     * the first read.
     */
    val switchState: LiveData<Boolean>
        get() {
            subscribeToLocationServiceState()
            return _switchState
        }

    /**
     * Only a successful fetch posts a value, so after an error observers keep the previous status.
     */
    val currentStatus: LiveData<String>
        get() {
            fetchCurrentStatus()
            return _currentStatus
        }

    fun deleteToken() {
        viewModelScope.launch {
            deleteToken.invoke()
        }
    }

    private fun fetchCurrentStatus() {
        viewModelScope.launch {
            val result = getCurrentStatusUseCase.invoke()
            // ERROR and LOADING post nothing, and no retry is scheduled.
            when (result.status) {
                Status.SUCCESS -> {
                    _currentStatus.postValue(result.data)
                }
                Status.ERROR -> {

                }
                Status.LOADING -> {
                }
            }
        }
    }

    /**
     * The first read subscribes to ERROR_UPDATED so that later send errors refresh the count; each
     * read also fetches the count once.
     */
    val errorAndMessagesCount: LiveData<Pair<String?, Long>>
        get() {
            subscribeToSendingError()
            fetchErrorAndMessagesCount()
            return _errorAndMessagesCount
        }

    private fun fetchErrorAndMessagesCount() {
        viewModelScope.launch {
            val result = getErrorAndMessagesCount.invoke()
            _errorAndMessagesCount.postValue(result)
        }
    }

    val currentScreen: LiveData<Int>
        get() {
            fetchCurrentScreen()
            return _currentScreen
        }

    private fun subscribeToConfigUpdate() {
        // The getters run on every read, so this guard keeps the handler from being registered
        // again and running more than once per event.
        if (configSubscriberId != null) return
        configSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            fetchCredsAndConfig()
        }
    }

    private fun subscribeToLocationServiceState() {
        // This runs before the guard, so every read posts the live state, including reads after
        // the subscriptions already exist.
        getLocationServiceState()
        // Only the started id is checked; the stopped id is set in the same call, so both
        // subscriptions are always made together.
        if (locationsServiceStartedSubscriberId != null) return
        locationsServiceStartedSubscriberId =
            eventSubscriber.subscribe(Event.LOCATION_SERVICE_STARTED) {
                getLocationServiceState()
                fetchCredsAndConfig()
            }
        locationsServiceStoppedSubscriberId =
            eventSubscriber.subscribe(Event.LOCATION_SERVICE_STOPPED) {
                getLocationServiceState()
                fetchCredsAndConfig()
            }
    }

    private fun subscribeToSendingError() {
        if (errorsSubscriberId != null) return
        errorsSubscriberId = eventSubscriber.subscribe(Event.ERROR_UPDATED) {
            fetchErrorAndMessagesCount()
        }
    }

    /**
     * Every id that was set is unsubscribed; the ids are not reset to null afterwards.
     */
    override fun onCleared() {
        super.onCleared()
        locationsServiceStartedSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        locationsServiceStoppedSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        configSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
        errorsSubscriberId?.let {
            eventSubscriber.unsubscribe(it)
        }
    }

    private fun getLocationServiceState() {
        // postValue works from any thread, so this can be called both from the getter and from
        // event callbacks.
        _switchState.postValue(isServiceRunning(getApplication<Application>(), LocationTrackingService::class.java))
    }

    private fun fetchCredsAndConfig() {
        viewModelScope.launch {
            val result = getCredsAndConfigUseCase.invoke()
            _credsAndConfig.postValue(result)
        }
    }

    private fun fetchCurrentScreen() {
        viewModelScope.launch {
            val result = getCurrentScreenUseCase.invoke()
            when (result.status) {
                Status.SUCCESS -> {
                    // Every outcome posts a value: a success with null data, an error and LOADING
                    // all fall back to screen 0. For example, a SUCCESS result whose data is null
                    // posts 0.
                    _currentScreen.postValue(result.data ?: 0)
                }
                Status.ERROR -> {
                    _currentScreen.postValue(0)
                }
                Status.LOADING -> {
                    _currentScreen.postValue(0)
                }
            }
        }
    }

    fun setCurrentScreen(screen: Int) {
        viewModelScope.launch {
            setCurrentScreenUseCase.invoke(screen)
        }
    }

    fun checkSystemLocationServiceState() {
        viewModelScope.launch {
            checkSystemLocationServiceStateUseCase.invoke()
        }
    }

    /**
     * The config is sent only after the mode change succeeds; a failed mode change posts nothing.
     * A LOADING send result also posts nothing and schedules no reset.
     */
    fun setTrackingMode(mode: Int) {
        viewModelScope.launch {
            val result = setTrackingModeUseCase.invoke(mode)
            if (result.status == Status.SUCCESS) {
                wiaTagLogger.log("sending config after tracking mode change")
                val configSendingResult = sendConfigUseCase.invoke()
                when (configSendingResult.status) {
                    Status.SUCCESS -> {
                        _trackingModeUpdateSuccess.postValue(true)
                        delayedPostNullValue()
                    }
                    Status.ERROR -> {
                        _trackingModeUpdateSuccess.postValue(false)
                        delayedPostNullValue()
                    }
                    Status.LOADING -> {
                    }
                }
            }
        }
    }

    private fun delayedPostNullValue() {
        // After 1000 ms on the main looper the result is cleared, so observers see true or false
        // followed by null, and a later change can report again.
        Handler(Looper.getMainLooper()).postDelayed({ _trackingModeUpdateSuccess.postValue(null) }, 1000)
    }

    /**
     * The status is saved only when the name is non-null and non-empty and the id is non-null.
     * fetchCurrentStatus runs in every case, after the save returns, so observers always get the
     * stored status back.
     */
    fun setStatus(widgetModel: WidgetModel) {
        viewModelScope.launch {
            widgetModel.selectedStatusName?.let {
                val statusId = widgetModel.selectedStatusId
                if (it.isNotEmpty() && statusId != null) {
                    setStatusUseCase.invoke(it, statusId)
                }
            }
            fetchCurrentStatus()
        }
    }

    /**
     * The value is forwarded unchanged, and the result of the use case is not checked.
     */
    fun sendQueryPhotoDeclineEvent(value: Int) {
        viewModelScope.launch {
            sendQueryPhotoDeclineParamUseCase.invoke(value)
        }
    }
}
