package com.jalberix.chat.keyboard

/**
 * Told when the soft keyboard opens or closes.
 */
interface KeyboardHeightObserver {

    /**
     * orientation is the screen orientation at the change, a Configuration.ORIENTATION_* value.
     */
    fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int)
}
