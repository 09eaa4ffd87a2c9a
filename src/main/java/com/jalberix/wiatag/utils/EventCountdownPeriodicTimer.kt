/*
 * Repeats a countdown of intervalInMs (5000 ms if null), starting as soon as it is constructed.
 * Each expiry schedules the next round before calling the listener, so a listener that calls
 * stopCountdown ends the cycle.
 */
package com.jalberix.wiatag.utils

import android.os.CountDownTimer

/*
 * Periodic countdown timer that restarts itself and invokes the listener
 * each time the interval elapses
 */
class EventCountdownPeriodicTimer(
    val intervalInMs: Long? = null,
    val listener: () -> Unit = {},
) {

    private var timer: CountDownTimer? = null

    init {
        startCountdown()
    }

    fun startCountdown() {
        // Cancels any running timer first, so this object never keeps two timers active.
        stopCountdown()
        timer = object : CountDownTimer(intervalInMs ?: 5000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                startCountdown()
                listener.invoke()
            }
        }.apply { start() }
    }

    fun stopCountdown() {
        timer?.let {
            it.cancel()
            timer = null
        }
    }
}
