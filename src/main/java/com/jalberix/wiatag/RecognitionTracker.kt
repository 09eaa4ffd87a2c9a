/*
 * Subscribes to Play Services activity-recognition updates and passes RecognitionReceiver's
 * heartbeat callbacks on as still-mode calls to an ActivityListener. start() stores the listener,
 * creates the client, installs a HeartBeatListener on RecognitionReceiver, registers a receiver
 * instance with LocalBroadcastManager, and only then requests updates through a broadcast
 * PendingIntent. stop() removes updates with an equal PendingIntent, unregisters the local
 * receiver and calls RecognitionReceiver.reset(). Because RecognitionReceiver.listener is shared,
 * the most recently started tracker is the one whose listener gets callbacks.
 */
package com.jalberix.wiatag

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.android.gms.location.ActivityRecognitionClient
import com.jalberix.wiatag.receivers.RecognitionReceiver

@SuppressLint("StaticFieldLeak")
class RecognitionTracker(val context: Context) {

    interface ActivityListener {
        fun onStartStillMode()
        fun onStopStillMode()
    }

    companion object {
        // Constants
        private const val DETECTION_INTERVAL_IN_MILLISECONDS: Long = 10 * 1000
    }

    private var mActivityRecognitionClient: ActivityRecognitionClient? = null
    private val recognitionReceiver = RecognitionReceiver()
    var activityListener: ActivityListener? = null

    fun start(listener: ActivityListener) {
        activityListener = listener
        mActivityRecognitionClient = ActivityRecognitionClient(context)

        registerReceivers()
        requestActivityUpdates()
    }

    fun stop() {
        removeActivityUpdates()
        unregisterRecognitionReceiver()
    }

    private fun requestActivityUpdates() {
        val task = mActivityRecognitionClient?.requestActivityUpdates(
            DETECTION_INTERVAL_IN_MILLISECONDS, getActivityDetectionPendingIntent()
        )
        task?.addOnSuccessListener {
        }

        task?.addOnFailureListener {
        }
    }

    /**
     * The fixed request code 0 and the same action make every call return an equivalent
     * PendingIntent, so the one built in removeActivityUpdates matches the registered one and
     * cancels it.
     */
    private fun getActivityDetectionPendingIntent(): PendingIntent {
        val intent = Intent(context, RecognitionReceiver::class.java)
        intent.action = "ACTIVITY_DETECTED"
        // From Android 12 a mutability flag is required; FLAG_MUTABLE lets Play Services add the
        // recognition result to the intent.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getBroadcast(
                context, 0, intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            PendingIntent.getBroadcast(
                context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }

    private fun removeActivityUpdates() {
        val task = mActivityRecognitionClient?.removeActivityUpdates(
            getActivityDetectionPendingIntent()
        )
        task?.addOnSuccessListener {
        }

        task?.addOnFailureListener {
        }
    }

    private fun registerReceivers() {
        RecognitionReceiver.listener = object : RecognitionReceiver.HeartBeatListener {
            // The elvis to Unit keeps each override typed as Unit when no activityListener is set.
            override fun onStartHeartBeat() = activityListener?.onStartStillMode() ?: Unit
            override fun onStopHeartBeat() = activityListener?.onStopStillMode() ?: Unit
        }

        // This local registration only sees "ACTIVITY_DETECTED" intents sent through
        // LocalBroadcastManager in this process; the PendingIntent instead addresses
        // RecognitionReceiver by class.
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(
                recognitionReceiver,
                IntentFilter("ACTIVITY_DETECTED")
            )
    }

    private fun unregisterRecognitionReceiver() {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(recognitionReceiver)
        } catch (e: Exception) {
        }
        RecognitionReceiver.reset()
    }
}
