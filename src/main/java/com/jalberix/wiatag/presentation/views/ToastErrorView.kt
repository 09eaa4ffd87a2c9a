/*
 * A red, rounded error banner that removes itself. Creating it with a label inflates the toast
 * layout into an inner ConstraintLayout, sets the text, styles the card and sets its own
 * FrameLayout margins. It then fades in to 0.9 alpha and starts a countdown that fades it out and
 * takes it off its parent. The XML constructors set no label, so the text stays empty.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

class ToastErrorView : CardView {

    /**
     * Kept so cancelTimer can stop the countdown; it is null once the countdown has finished.
     */
    private var timer: CountDownTimer? = null
    private var value: String? = null
    /**
     * Null means startTimer gets the 2000 ms default.
     */
    private var duration: Long? = null

    constructor(
        context: Context,
        label: String,
        duration: Long? = null,
    ) : super(context, null, 0) {
        // These must be assigned before initialize, which reads both of them.
        this.value = label
        this.duration = duration

        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    private fun initialize() {
        val innerView = ConstraintLayout(context)
        innerView._inflate(R.layout.view_toast_error, true)
        addView(innerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // The !! throws if the inflated layout has no R.id.label view.
        innerView.findViewById<TextView>(R.id.label)!!.text = this.value
        setRadius(dpToPx(14f).toFloat())
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        alpha = 0f
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        }
        startTimer(duration ?: 2000L)
        animate().alpha(0.9f).setDuration(300)
    }

    private fun startTimer(intervalInMs: Long = 2000L) {
        // The countdown runs one second past the interval, and onTick does nothing. With the
        // default 2000 ms, onFinish fires after about 3000 ms.
        timer = object : CountDownTimer(intervalInMs + 1000L, 1000) {

            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                cancelTimer()
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null

        closeWithAnimation()
    }

    private fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)

        // Removal waits 300 ms to match the fade. If the view has no ViewGroup parent by then, the
        // cast gives null and nothing is removed.
        postDelayed(
            {
                (parent as? ViewGroup)?.removeView(this)
            }, 300
        )

    }
}
