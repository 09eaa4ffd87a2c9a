/*
 * Turns touches on a TextView into clicks on its ClickableSpan ranges: a press highlights the span
 * under the finger through the text's selection, a release clicks it, and a press or release
 * anywhere else clears the highlight and returns false. The class keeps no state of its own, so
 * the one instance from getInstance can serve every TextView.
 */
package com.jalberix.chat

import android.text.Selection
import android.text.Spannable
import android.text.method.BaseMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Handles taps on the clickable spans of a text only; any other touch is left unhandled, so it
 * reaches the views under the text.
 */
class ClickableMovementMethod : BaseMovementMethod() {

    override fun canSelectArbitrarily(): Boolean = false

    override fun initialize(widget: TextView, text: Spannable) {
        Selection.removeSelection(text)
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.actionMasked
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates to layout coordinates: e.g. touch x 50, total left padding
            // 16 and scroll 0 give 34.
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            // Before the first layout there is no text position to hit, so the touch stays
            // unhandled.
            val layout = widget.layout ?: return false
            val line = layout.getLineForVertical(y)
            val offset = layout.getOffsetForHorizontal(line, x.toFloat())
            val spans = buffer.getSpans(offset, offset, ClickableSpan::class.java)
            if (spans.isNotEmpty()) {
                val span = spans[0]
                if (action == MotionEvent.ACTION_UP) {
                    span.onClick(widget)
                } else {
                    Selection.setSelection(buffer, buffer.getSpanStart(span), buffer.getSpanEnd(span))
                }
                return true
            }
            Selection.removeSelection(buffer)
        }
        return false
    }

    companion object {
        private var instance: ClickableMovementMethod? = null

        @JvmStatic
        fun getInstance(): ClickableMovementMethod {
            return instance ?: ClickableMovementMethod().also { instance = it }
        }
    }
}
