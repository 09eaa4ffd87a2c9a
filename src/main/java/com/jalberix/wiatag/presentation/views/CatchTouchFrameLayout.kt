/*
 * dispatchTouchEvent is the only hook: the listener sees each MotionEvent first, and normal
 * dispatch to the children then decides the return value.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Frame that reports every touch passing through it to a listener before its children (the map)
 * handle it; the touch itself is not consumed.
 */
class CatchTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface CatchTouchFrameLayoutListener {
        fun onTouch(ev: MotionEvent)
    }

    private var listener: CatchTouchFrameLayoutListener? = null

    /**
     * Only one listener is kept; registering again replaces it.
     */
    fun registerMapFrameLayoutListener(listener: CatchTouchFrameLayoutListener) {
        this.listener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Runs before super, so the listener gets every event of a gesture, down, moves and up,
        // before any child or interception acts; with no listener registered, the frame acts like
        // a plain FrameLayout.
        listener?.onTouch(ev)
        return super.dispatchTouchEvent(ev)
    }
}
