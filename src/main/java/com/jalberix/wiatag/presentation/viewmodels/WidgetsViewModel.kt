/*
 * Exposes the widget list and the current map layer to the UI as shared LiveData, and forwards
 * edits to use cases in the view model's coroutine scope. The first read of widgetsList subscribes
 * to settings and new chat message events, and each event reloads the list through getWidgets;
 * onCleared removes those subscriptions. Loads post a loading result before the use case result,
 * while setters write without posting anything back.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

import javax.inject.Inject

import kotlinx.coroutines.launch

class WidgetsViewModel @Inject constructor(
    private val app: Application,
    private val getWidgetsUseCase: GetWidgetsUseCase,
    private val setWidgetsUseCase: SetWidgetsUseCase,
    private val updateWidgetModelUseCase: UpdateWidgetModelUseCase,
    private val eventSubscriber: EventSubscriber,
    private val getCurrentMapLayerUseCase: GetCurrentMapLayerUseCase,
    private val setCurrentMapLayerUseCase: SetCurrentMapLayerUseCase
) : ViewModel() {

    /**
     * Both holders live in the companion object, so all instances of this view model share them
     * and observe each other's posts.
     */
    companion object {
        private val _widgetsList = SingleLiveEvent<Result<List<WidgetModel>>>()
        private val _currentMapLayer = SingleLiveEvent<Result<Int>>()
    }

    // Accessing the list also subscribes to settings and chat message updates.
    val widgetsList: LiveData<Result<List<WidgetModel>>>
        get() {
            // Only the first read of this property registers both subscribers and stores their
            // ids.
            if (settingsSubscriberId == null) subscribeToSettingsUpdate()
            return _widgetsList
        }

    val currentMapLayer: LiveData<Result<Int>>
        get() = _currentMapLayer

    /**
     * These ids stay null until widgetsList is first read, and the settings id also guards against
     * subscribing a second time.
     */
    var settingsSubscriberId: String? = null
    var newChatMessagesSubscriberId: String? = null

    private fun subscribeToSettingsUpdate() {
        settingsSubscriberId = eventSubscriber.subscribe(Event.SETTINGS_UPDATE) {
            getWidgets()
        }
        newChatMessagesSubscriberId = eventSubscriber.subscribe(Event.NEW_CHAT_MESSAGE) {
            getWidgets()
        }
    }

    /**
     * A null id means the list was never read.
     */
    override fun onCleared() {
        super.onCleared()
        // Unsubscribing stops either event from calling getWidgets on this cleared instance.
        settingsSubscriberId?.let { id ->
            eventSubscriber.unsubscribe(id)
        }
        newChatMessagesSubscriberId?.let { id ->
            eventSubscriber.unsubscribe(id)
        }
    }

    fun getWidgets() {
        viewModelScope.launch {
            _widgetsList.postValue(Result.loading(null))
            val result = getWidgetsUseCase()
            _widgetsList.postValue(result)
        }
    }

    fun loadCurrentMapLayer() {
        viewModelScope.launch {
            _currentMapLayer.postValue(Result.loading(null))
            val result = getCurrentMapLayerUseCase()
            _currentMapLayer.postValue(result)
        }
    }

    /**
     * This does not reload the list, so observers see the change only after a later getWidgets
     * call.
     */
    fun setWidgets(widgets: List<WidgetModel>) {
        viewModelScope.launch {
            setWidgetsUseCase(widgets)
        }
    }

    fun updateWidgetModel(value: WidgetModel) {
        viewModelScope.launch {
            updateWidgetModelUseCase(value)
            // The reload starts only after the update call has returned, so it reads the list
            // after the edit was handed to the use case.
            getWidgets()
        }
    }

    /**
     * currentMapLayer is not updated here, so call loadCurrentMapLayer to post the new layer.
     */
    fun setCurrentMapLayer(layer: Int) {
        viewModelScope.launch {
            setCurrentMapLayerUseCase(layer)
        }
    }
}
