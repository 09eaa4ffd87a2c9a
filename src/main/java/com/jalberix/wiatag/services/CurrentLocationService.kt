/*
 * A foreground service that fetches a fresh location once per start command and sends it with an
 * optional text through SendCurrentLocationUseCase. It publishes the outcome as an Event and then
 * stops itself. sendCurrentLocation in the companion is the entry point that puts the text into
 * the start intent.
 */
package com.jalberix.wiatag.services

import android.content.Context
import android.content.Intent

import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.launch

@AndroidEntryPoint
class CurrentLocationService : Hilt_CurrentLocationService() {
	
	@Inject
	lateinit var sendCurrentLocationUseCase: SendCurrentLocationUseCase
	
	@Inject
	lateinit var eventObservable: EventObservable
	
	override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
		super.onStartCommand(intent, flags, startId)
		startForeground(
			2,
			notificationsHelper.createCurrentLocationNotification()
		)
		// A missing intent or extra results in an empty message.
		val messageText = intent?.getStringExtra(KEY_TEXT_EXTRA) ?: ""
		currentLocationGetter.getCurrentLocation(
			listener = { location ->
				scope.launch {
					// The getter reports null when it could not produce a fix, for example without
					// location permission.
					if (location == null) {
						eventObservable.notify(Event.CURRENT_LOCATION_SERVICE_OBTAIN_ERROR)
						stop()
					} else {
						when (sendCurrentLocationUseCase(location, messageText).status) {
							Status.SUCCESS -> eventObservable.notify(Event.CURRENT_LOCATION_SERVICE_SUCCESS)
							Status.ERROR -> eventObservable.notify(Event.CURRENT_LOCATION_SERVICE_ERROR)
							else -> Unit
						}
						stop()
					}
				}
			},
			freshestLocationNeeded = true
		)
		// If the system kills the service, it is restarted with the same intent, so the request
		// and its text are retried.
		return START_REDELIVER_INTENT
	}
	
	companion object {
		const val KEY_TEXT_EXTRA = "key_text_extra"
		
		fun sendCurrentLocation(context: Context, text: String = "") {
			val intent = Intent(context, CurrentLocationService::class.java)
			intent.putExtra(KEY_TEXT_EXTRA, text)
			context.startService(intent)
		}
	}
}
