/*
 * start shows the popup. Every layout of the popup recomputes the keyboard height and tells the
 * observer when the keyboard's visibility flips. close drops the observer and dismisses the popup.
 * keyboardHeight keeps the last measured height for callers that size a panel to it.
 */
package com.jalberix.chat.keyboard

import android.app.Activity
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.jalberix.chat.dpToPx

/**
 * Measures the soft keyboard with an invisible, full-height popup window that resizes with the
 * keyboard: the part of the screen below the popup's visible frame is the keyboard.
 */
class KeyboardHeightProvider(private val activity: Activity) : PopupWindow(activity) {

    private val popupView = View(activity)
    private val parentView: View = activity.findViewById<View>(android.R.id.content)!!

    private var observer: KeyboardHeightObserver? = null
    private var isKeyboardVisible = false

    /**
     * Height of the keyboard when it was last open; an estimate until the keyboard has been seen.
     */
    var keyboardHeight: Int = dpToPx(DEFAULT_KEYBOARD_HEIGHT_DP)
        private set

    init {
        contentView = popupView
        // ADJUST_RESIZE makes the popup's window shrink above the keyboard, which is what the
        // measurement reads.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        inputMethodMode = INPUT_METHOD_NEEDED
        // With no width, the popup covers nothing and takes no touches, but it spans the full
        // height.
        width = 0
        height = ViewGroup.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        popupView.viewTreeObserver.addOnGlobalLayoutListener { handleOnGlobalLayout() }
    }

    /**
     * Shows the popup; the activity's window must be attached by then.
     */
    fun start() {
        // Showing without a window token would fail, so before attachment the call does nothing
        // and must be repeated.
        if (!isShowing && parentView.windowToken != null) {
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        // The observer is cleared before dismiss, so no visibility change reaches it afterwards.
        observer = null
        dismiss()
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private fun handleOnGlobalLayout() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)

        val rect = Rect()
        popupView.getWindowVisibleDisplayFrame(rect)

        // For example, a screen height of 2000 px with a visible frame bottom of 1200 gives 800 px
        // of keyboard. A 126 px navigation bar stays below the 100 dp threshold, which is 275 px
        // at density 2.75.
        val height = screenSize.y - rect.bottom
        val isVisible = height > dpToPx(MIN_KEYBOARD_HEIGHT_DP)
        if (isVisible) {
            keyboardHeight = height
        }
        if (isVisible != isKeyboardVisible) {
            isKeyboardVisible = isVisible
            observer?.onKeyboardVisibilityChanged(isVisible, activity.resources.configuration.orientation)
        }
    }

    companion object {
        private const val DEFAULT_KEYBOARD_HEIGHT_DP = 260f

        /**
         * Smaller gaps are system bars, not a keyboard.
         */
        private const val MIN_KEYBOARD_HEIGHT_DP = 100f
    }
}
