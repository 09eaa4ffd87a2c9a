/*
 * Incoming-message holder: it passes the group position to the view's setState, and its links use
 * the incoming color resource instead of the base default.
 */
package com.jalberix.chat.viewholder

import androidx.annotation.ColorRes

import com.jalberix.chat.R
import com.jalberix.chat.views.IncomingMessageView

class IncomingMessageHolder(val view: IncomingMessageView) : MessageViewHolder(view) {

    override fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        view.setState(isFirstInGroup, isLastInGroup)
    }

    @ColorRes override fun getLinkColor(): Int {
        return R.color.incoming_link
    }
}
