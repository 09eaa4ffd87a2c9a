/*
 * Reacts to location provider changes by first broadcasting explicitly to
 * RestoreRunningServiceReceiver, whatever the action. Then, for the PROVIDERS_CHANGED action
 * outside the 300 ms window, it launches the use case that checks the system location service
 * state.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent

import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class ProviderChangeReceiver : Hilt_ProviderChangeReceiver() {
    var scope = CoroutineScope(Job() + Dispatchers.Main)

    @Inject
    lateinit var checkSystemLocationServiceStateUseCase: CheckSystemLocationServiceStateUseCase

    /**
     * This is set only when the instance is created and is never updated in this class, so the 300
     * ms window is measured from construction, not from the last broadcast.
     */
    var receivedTime: Long = System.currentTimeMillis()

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        // This runs on every broadcast this receiver gets, before the action and timing checks.
        context.sendBroadcast(Intent(context, RestoreRunningServiceReceiver::class.java))

        // Provider changes arriving within 300 ms of receivedTime are ignored
        if (intent.action == "android.location.PROVIDERS_CHANGED" && (System.currentTimeMillis() - receivedTime) > 300) {
            scope.launch {
                checkSystemLocationServiceStateUseCase.invoke()
            }
        }
    }
}
