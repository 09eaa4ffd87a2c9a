/*
 * Lets a caller know when the Back key reaches this edit text before the input method handles it,
 * typically as the soft keyboard is being dismissed. A single optional listener is stored through
 * the setter and called from onKeyPreIme.
 */
package com.jalberix.chat.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class HideKeyboardEditText extends AppCompatEditText {
    public interface OnHideKeyboardListener {
        void onKeyBoardHidden();
    }

    private OnHideKeyboardListener listener;

    public HideKeyboardEditText(final Context context) {
        super(context);
    }

    public HideKeyboardEditText(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public HideKeyboardEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(final int keyCode, final KeyEvent event) {
        // No key action is checked, so the listener runs for every Back event delivered here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != listener) {
                listener.onKeyBoardHidden();
            }
        }
        // The event is passed on rather than consumed, so the usual Back handling still takes
        // place.
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnHideKeyboardListener(OnHideKeyboardListener listener) {
        this.listener = listener;
    }
}
