/*
 * Turns connectivity broadcasts into a delayed local ACTION_NETWORK_CHANGED broadcast that carries
 * whether the device is online. When the device is online, it also sends stored locations. Each
 * new event cancels the delivery still pending on this instance's main-thread Handler, so rapid
 * changes collapse into the last state.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase
import com.jalberix.wiatag.isOnline

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NetworkChangeReceiver : Hilt_NetworkChangeReceiver() {

    @Inject
    lateinit var sendLocationsUseCase: SendLocationsUseCase

    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Each receiver instance has its own Handler, so removeCallbacksAndMessages only cancels posts
     * made through this instance.
     */
    val handler : Handler = Handler(Looper.getMainLooper())

    companion object {
        const val ACTION_NETWORK_CHANGED = "action_network_changed"
        const val EXTRA_NETWORK_IS_ONLINE = "extra_network_state"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        try {
            // An online state is sent after 1 s and an offline state after 3 s. If the network
            // drops and comes back within 3 s, the offline post is replaced and only "online" goes
            // out.
            if (isOnline(context)) {
                sendBroadcastDelayed(context, true, 1000)
            } else {
                sendBroadcastDelayed(context, false, 3000)
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * The Context is held until the delayed runnable runs.
     */
    private fun sendBroadcastDelayed(context: Context, isOnline: Boolean, durationMs: Long) {

        // Pending broadcasts are dropped so that only the latest network state is delivered
        handler.apply {
            removeCallbacksAndMessages(null)
            postDelayed({
                if (isOnline) {
                    scope.launch {
                        // The send is launched without being awaited, so the local broadcast below
                        // can go out before the send finishes.
                        sendLocationsUseCase.invoke()
                    }
                }

                LocalBroadcastManager.getInstance(context).apply {
                    val intentInner = Intent(ACTION_NETWORK_CHANGED)
                    intentInner.putExtra(EXTRA_NETWORK_IS_ONLINE, isOnline)
                    sendBroadcast(intentInner)
                }

            }, durationMs)
        }
    }
}
