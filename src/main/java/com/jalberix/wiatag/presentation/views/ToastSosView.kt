package com.jalberix.wiatag.presentation.views

import android.annotation.SuppressLint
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
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

/**
 * Represents a toast view for SOS actions.
 *
 * @property circularProgress CircularProgressIndicator for displaying progress.
 * @property progressBarCircle ProgressBar for displaying circular progress.
 * @property successImage AppCompatImageView for displaying success image.
 * @property chancel TextView for canceling the SOS action.
 * @property timerTv TextView for displaying the timer text.
 * @property label TextView for displaying the label text.
 */
class ToastSosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CardView(context, attrs, defStyleAttr) {

    var circularProgress: CircularProgressIndicator? = null
    var progressBarCircle: ProgressBar? = null
    var successImage: AppCompatImageView? = null
    var chancel: TextView? = null
    var timerTv: TextView? = null
    var label: TextView? = null

    private var timer: CountDownTimer? = null
    private var closingTimer: CountDownTimer? = null

    /**
     * Initializes the view and sets up listeners and properties.
     */
    init {
        init()
    }

    /**
     * Initializes the view components and their properties.
     */
    private fun init() {
        val mainLayout = ConstraintLayout(context)
        mainLayout._inflate(R.layout.view_toast_sos, true)

        addView(mainLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

        circularProgress = mainLayout.findViewById(R.id.circularProgress)
        timerTv = mainLayout.findViewById(R.id.timerTv)
        label = mainLayout.findViewById(R.id.label)
        chancel = mainLayout.findViewById(R.id.cancelTv)
        progressBarCircle = mainLayout.findViewById(R.id.progressBarCircle)
        successImage = mainLayout.findViewById(R.id.successImage)

        // Cancelling stops the countdown before fading out, so onFinish can't fire and report
        // false after the true below.
        chancel?.setOnClickListener {
            cancelTimer()
            closeWithAnimation()
            funcc(true)
        }

        radius = dpToPx(14f).toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = dpToPx(8f).toFloat()
        // The view starts fully transparent and fades in to 0.9 over 300 ms below.
        alpha = 0F
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
        )
        params.setMargins(
            dpToPx(12f),
            0,
            dpToPx(12f),
            dpToPx(8f),
        )
        // These are FrameLayout parameters, so the bottom and side margins only apply inside a
        // FrameLayout parent.
        layoutParams = params
        val targetAlpha = 0.9f
        val fadeInDuration = 300L
        animate().alpha(targetAlpha).setDuration(fadeInDuration)
    }

    var funcc: (Boolean) -> Unit = { }

    /**
     * Starts the timer for SOS action.
     *
     * @param intervalInMs Total countdown duration in milliseconds.
     * @param func Callback invoked with false when the timer finishes, or with true when cancelled.
     */
    fun startTimer(intervalInMs: Long = 5000, func: (Boolean) -> Unit = {}) {
        // Integer division keeps whole seconds only, so 5000 gives 5 and 1500 gives 1.
        var timerStart = intervalInMs.div(1000)
        timerTv?.text = timerStart.toString()
        // The callback is stored so the cancel click can call it with true. Before startTimer is
        // called, a cancel click calls the default no-op.
        funcc = func
        // The max and the progress use the same interval as an Int, so intervalInMs must fit in an
        // Int or both values wrap.
        circularProgress!!.max = intervalInMs.toInt()
        circularProgress?.setProgressCompat(intervalInMs.toInt(), false)
        // The timer runs one second longer than requested, and each tick subtracts 1000. With 5000
        // ms, ticks arrive at about 6000, 5000, 4000, 3000 and 2000 left, so progress drops 5000
        // to 1000 and the indicator reaches 0 in onFinish.
        timer = object : CountDownTimer(intervalInMs + 1000, 1000) {
            @SuppressLint("SetTextI18n")
            override fun onTick(millisUntilFinished: Long) {
                circularProgress?.setProgressCompat(
                    millisUntilFinished.toInt() - 1000,
                    true,
                )
                // Post-decrement shows the current value and then lowers it. The first tick
                // repeats the number already set above, so with 5000 the text reads 5, 4, 3, 2, 1.
                timerTv?.text = timerStart-- .toString()
            }

            // The timer ends by reporting false, meaning not cancelled, and switches the view to
            // the sending state. The view stays on screen until close is called.
            override fun onFinish() {
                circularProgress?.setProgressCompat(0, true)
                cancelTimer()
                showProgress()
                func.invoke(false)
            }
        }.start()
    }

    /**
     * Cancels the timer if it's running.
     */
    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * Shows the result of the SOS action and then closes the view.
     *
     * @param isResultSuccess Boolean indicating success or failure.
     * @param text Error message to display.
     */
    fun close(isResultSuccess: Boolean, text: String = "") {
        // A failure with a blank message closes at once. A failure with text shows the error for
        // three seconds first.
        if (!isResultSuccess) {
            if (text.isBlank()) {
                closeWithAnimation()
            } else {
                showError(text)
            }
        } else {
            progressBarCircle?.invisible()
            successImage?.visible()
            label?.setText(R.string.sos_sent)

            val timerDuration = 3000L // 3 seconds

            // Only onFinish does anything. The view closes about three seconds after the success
            // state is shown.
            closingTimer = object : CountDownTimer(timerDuration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    cancelClosingTimer()
                }
            }.start()
        }
    }

    /**
     * Cancels the closing timer.
     */
    private fun cancelClosingTimer() {
        closingTimer?.cancel()
        closingTimer = null
        closeWithAnimation()
    }

    /**
     * Displays an error message.
     *
     * @param text Error message to display.
     */
    private fun showError(text: String) {
        label?.text = text
        successImage?.setImageResource(R.drawable.ic_attention_white)
        // The red tint is not reset, because the view is removed after the delay.
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        hideProgress()

        val timerDuration = 3000L // 3 seconds

        closingTimer = object : CountDownTimer(timerDuration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                cancelClosingTimer()
            }
        }.start()
    }

    /**
     * Displays progress animation.
     */
    private fun showProgress() {
        label?.setText(R.string.sending_sos)
        progressBarCircle?.visible()
        successImage?.invisible()
        timerTv?.invisible()
        chancel?.invisible()
        circularProgress?.invisible()
    }

    /**
     * Hides progress animation.
     */
    private fun hideProgress() {
        progressBarCircle?.invisible()
        successImage?.visible()
    }

    /**
     * Closes the view with animation.
     */
    private fun closeWithAnimation() {
        animate()
            .alpha(0F)
            .setDuration(300)
        // Removal waits the same 300 ms as the fade so the view disappears fully before it leaves
        // the hierarchy. If the parent is not a ViewGroup, nothing is removed.
        postDelayed({
            val spViewGroup = this.parent as? ViewGroup
            spViewGroup?.removeView(this)
        }, 300)
    }
}
