package com.jalberix.wiatag.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.util.Log
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Stays in heartbeat mode only after the STILL activity has been reported with high confidence for
 * a full 180 s countdown; any other result cancels the countdown and leaves heartbeat mode.
 */
@AndroidEntryPoint
class RecognitionReceiver : Hilt_RecognitionReceiver() {
    var TAG: String = "RecognitionReceiver"

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var context: Context

    /**
     * State lives in the companion, not the instance, because each broadcast gets a fresh receiver
     * instance and the countdown must survive between them.
     */
    companion object {
        var isHeartBeatMode: Boolean = false
        var listener: HeartBeatListener? = null
        var timer: CountDownTimer? = null
        var timerIsRunning: Boolean = false

        /**
         * Does not cancel a running timer, so a pending onFinish can still set isHeartBeatMode
         * back to true after reset.
         */
        fun reset() {
            isHeartBeatMode = false
            timerIsRunning = false
            listener = null
        }
    }

    interface HeartBeatListener {
        fun onStartHeartBeat() {}
        fun onStopHeartBeat() {}
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        val probableActivities = if (intent != null) {
            val result = ActivityRecognitionResult.extractResult(intent)
            result?.probableActivities as? List<*>
        } else null

        // Only the STILL entry is looked at; its confidence is judged on its own, even if another
        // activity ranks higher.
        val stillActivity = probableActivities?.firstOrNull { item ->
            (item as? DetectedActivity)?.type == DetectedActivity.STILL
        }?.let { it as? DetectedActivity }

        Log.i(TAG, "$this onReceive:  $probableActivities")
        Log.i(TAG, "timerIsRunning = $timerIsRunning, isHeartBeatMode = $isHeartBeatMode")

        if (stillActivity != null && stillActivity.confidence >= 70) { // Confidence should be high
            Log.i(TAG, ".onReceive: stillActivity != null && stillActivity.confidence >= confidence ")
            // Starts the countdown once; repeated STILL results while counting or already in
            // heartbeat mode leave the existing timer alone.
            if (!timerIsRunning && !isHeartBeatMode) {
                startCountDownTimer()
                timerIsRunning = true
            }
        } else {
            // A null intent, a missing result or a low-confidence STILL all land here and restart
            // the 180 s wait from zero next time.
            cancelTimer()
            if (isHeartBeatMode) {
                Log.i(TAG, "$this onReceive: onStopHeartBeat")
                listener?.onStopHeartBeat()
                isHeartBeatMode = false
            }
        }
    }

    private fun startCountDownTimer() {
        cancelTimer()
        // 180000 ms = 3 minutes of continuous stillness before heartbeat mode starts; ticks every
        // 1000 ms but onTick does nothing.
        timer = object : CountDownTimer( /* millisInFuture = */
            180000L, /* countDownInterval = */
            (1000).toLong()
        ) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                Log.i("RecognitionReceiver", "RecognitionReceiver.onFinish: ")
                listener?.onStartHeartBeat()
                isHeartBeatMode = true
                // Clears timer and timerIsRunning so the next non-still result does not try to
                // cancel a finished timer twice.
                cancelTimer()
            }
        }.also { timer = it }
        timer!!.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        timerIsRunning = false
    }
}
