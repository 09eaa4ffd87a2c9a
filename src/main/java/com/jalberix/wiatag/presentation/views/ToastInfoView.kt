/*
 * A dark, rounded info banner that removes itself. Creating it with a label inflates the info
 * layout into an inner ConstraintLayout, sets the text, tints and raises the card and sets its own
 * FrameLayout margins. It then fades in to 0.9 alpha and, after a fixed countdown, fades out and
 * removes itself from its parent. Unlike the error banner, the display time cannot be changed.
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

class ToastInfoView : CardView {

    private var timer: CountDownTimer? = null
    private var value: String? = null

    constructor(
        context: Context,
        label: String,
    ) : super(context, null, 0) {
        // Assigned before initialize because initialize writes it into the label.
        this.value = label

        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // The XML paths never set value, so the label text stays empty.
        initialize()
    }

    private fun initialize() {
        val innerView = ConstraintLayout(context)
        innerView._inflate(R.layout.view_toast_info, true)
        addView(innerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        // The !! throws if view_toast_info has no R.id.label view.
        innerView.findViewById<TextView>(R.id.label)!!.text = this.value
        setRadius(dpToPx(14f).toFloat())
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = dpToPx(8f).toFloat()
        alpha = 0f
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            // 12 dp margins on each side and 8 dp at the bottom; no top margin.
            setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        }
        // Always uses the 2000 ms default, so onFinish fires after about 3000 ms.
        startTimer()
        animate().alpha(0.9f).setDuration(300)
    }

    private fun startTimer(intervalInMs: Long = 2000L) {
        // One extra second is added to the interval; the 1000 ms ticks do nothing, and only
        // onFinish acts.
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

        // The 300 ms delay lets the fade-out finish before the view leaves its parent; if there is
        // no ViewGroup parent, nothing is removed.
        postDelayed(
            {
                (parent as? ViewGroup)?.removeView(this)
            }, 300
        )

    }
}
