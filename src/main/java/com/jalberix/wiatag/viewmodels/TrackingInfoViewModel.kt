/*
 * Exposes the last sent time and the latest obtained location as LiveData, filling each one from
 * Preferences and refreshing it when the event bus reports the matching event. Each getter posts
 * the stored value, registers a subscription whose callback reads Preferences again, and keeps the
 * subscriber id so that onCleared can unsubscribe.
 */
package com.jalberix.wiatag.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import javax.inject.Inject

class TrackingInfoViewModel @Inject constructor(
    val app: Application,
    private val eventSubscriber: EventSubscriber,
    private val preferences: Preferences,
) : AndroidViewModel(app) {

    private val _lastSentTimeLiveData = MutableLiveData<Long>()
    private val _lastSavedLocationLiveData = MutableLiveData<MessageEntity>()

    /**
     * These are lateinit because subscribing happens only when a getter is first called. onCleared
     * checks isInitialized, so clearing a ViewModel whose getters were never called skips
     * unsubscribing instead of throwing.
     */
    private lateinit var lastSentEventSubscriberId: String
    private lateinit var lastSavedLocationSubscriberId: String

    fun getLastSentTimeLiveData(): LiveData<Long> {
        // postValue can be called from any thread and delivers the value on the main thread later,
        // so the seed and the event callbacks can run off the main thread.
        _lastSentTimeLiveData.postValue(preferences.getLastSentTime())
        subscribeLastSentEvent()
        return _lastSentTimeLiveData
    }

    fun getLastSavedLocationLiveData(): LiveData<MessageEntity> {
        _lastSavedLocationLiveData.postValue(preferences.getLatestObtainedLocation())
        subscribeLastSavedLocation()
        return _lastSavedLocationLiveData
    }

    private fun subscribeLastSentEvent() {
        // The callback ignores any event payload and reads the value from Preferences again, so
        // observers see whatever was persisted when the event fired.
        lastSentEventSubscriberId = eventSubscriber.subscribe(Event.MESSAGE_SENT) {
            _lastSentTimeLiveData.postValue(preferences.getLastSentTime())
        }
    }

    private fun subscribeLastSavedLocation() {
        lastSavedLocationSubscriberId = eventSubscriber.subscribe(Event.LATEST_LOCATION_OBTAINED) {
            _lastSavedLocationLiveData.postValue(preferences.getLatestObtainedLocation())
        }
    }

    override fun onCleared() {
        super.onCleared()
        if (::lastSentEventSubscriberId.isInitialized) eventSubscriber.unsubscribe(lastSentEventSubscriberId)
        if (::lastSavedLocationSubscriberId.isInitialized) eventSubscriber.unsubscribe(lastSavedLocationSubscriberId)
    }
}
