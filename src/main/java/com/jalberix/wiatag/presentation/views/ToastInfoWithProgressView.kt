/*
 * Shows a rounded card toast that fades in with a spinner and a label, then turns into a success
 * or red error message before fading out and removing itself from its parent. After construction,
 * initialize builds the layout and starts the fade-in, and the caller later reports the outcome
 * through close. Success and error both start a three-second timer kept in closingTimer, whose
 * onFinish calls cancelTimer and then closeWithAnimation, so the toast dismisses itself without
 * further calls.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

class ToastInfoWithProgressView : CardView {
    /**
     * Only the String constructor sets this, before initialize copies it into the label, so the
     * XML constructors leave the label text null until close sets it.
     */
    private var value: String? = null
    var label: TextView? = null
    var progressBarCircle: ProgressBar? = null
    var successImage: AppCompatImageView? = null
    /**
     * Holds the running dismissal timer so cancelTimer can stop it and drop the reference.
     */
    private var closingTimer:CountDownTimer? = null

    constructor(context: Context, label: String) :
            super(context, null, 0) {
        value = label
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        initialize()
    }

    private fun initialize() {
        val root: ViewGroup = ConstraintLayout(context)
        root._inflate(R.layout.view_toast_with_progress_info, true)
        addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        label = root.findViewById(R.id.label)
        label?.text = value
        successImage = root.findViewById(R.id.successImage)
        progressBarCircle = root.findViewById(R.id.progressBarCircle)
        this.radius = dpToPx(14f).toFloat()
        this.backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        this.elevation = dpToPx(8f).toFloat()
        this.alpha = 0f
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        this.layoutParams = params
        showProgress()
        this.animate().alpha(0.9f).duration = 300
    }

    fun close(isResultSuccess: Boolean, text: String) {
        // A failure with empty text, as in close(false, ""), fades out at once with no timer,
        // while a failure with text shows the error state for three seconds.
        if (!isResultSuccess) {
            if (text.isEmpty()) {
                closeWithAnimation()
            } else {
                showError(text)
            }
            return
        }
        progressBarCircle?.invisible()
        successImage?.visible()
        label?.text = text
        // Only onFinish matters here: 3000 ms after start the toast dismisses itself, and the 1000
        // ms ticks do nothing.
        closingTimer = object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                cancelTimer()
            }

            override fun onTick(seconds: Long) {}
        }.start()
    }

    private fun cancelTimer() {
        // This runs from onFinish, so the timer has already ended, and clearing the field leaves
        // no reference to it.
        closingTimer?.cancel()
        closingTimer = null
        closeWithAnimation()
    }

    private fun showProgress() {
        progressBarCircle?.visible()
        successImage?.invisible()
    }

    private fun hideProgress() {
        progressBarCircle?.invisible()
        successImage?.visible()
    }

    private fun closeWithAnimation() {
        this@ToastInfoWithProgressView.animate().alpha(0f).duration = 300
        // Removal waits the same 300 ms as the fade, so the view leaves once it is invisible; if
        // it has no ViewGroup parent by then, nothing is removed.
        this@ToastInfoWithProgressView.postDelayed({
            (this@ToastInfoWithProgressView.parent as? ViewGroup?)?.removeView(this@ToastInfoWithProgressView)
        }, 300)
    }

    private fun showError(text: String) {
        label?.text = text
        successImage?.setImageResource(R.drawable.ic_attention_white)
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        hideProgress()
        closingTimer = object : CountDownTimer(3000, 1000) {
            override fun onFinish() {
                cancelTimer()
            }

            override fun onTick(seconds: Long) {}
        }.start()
    }
}
