/*
 * onKeyPreIme is the single override; the appcompat editTextStyle default keeps the field styled
 * like a standard edit text when no style is given.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.R
import androidx.appcompat.widget.AppCompatEditText

/**
 * Edit text that gives up its focus when the keyboard is closed with the back key, so the cursor
 * does not stay in the field once the keyboard is gone.
 */
class ClearFocusEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle
) : AppCompatEditText(context, attrs, defStyleAttr) {

    /**
     * The back key is seen here before the keyboard consumes it; the event is not consumed, so the
     * keyboard still closes.
     */
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        // Only ACTION_UP matches, so one press, which sends a down and then an up, clears focus
        // once; a null event fails the check and is passed on untouched.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_UP) {
            clearFocus()
        }
        return super.onKeyPreIme(keyCode, event)
    }
}
