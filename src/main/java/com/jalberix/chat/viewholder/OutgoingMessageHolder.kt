/*
 * Outgoing-message holder: it wires the view's resend button to report the bound message as an
 * error-state click, and passes the message state along with the group position to the view.
 */
package com.jalberix.chat.viewholder

import androidx.annotation.ColorRes

import com.jalberix.chat.R
import com.jalberix.chat.views.OutgoingMessageView

class OutgoingMessageHolder(val view: OutgoingMessageView) : MessageViewHolder(view) {

    init {
        view.setResendButtonClickListener {
            messageActionsListener!!.onMessageErrorStateClick(message, adapterPosition)
        }
    }

    override fun setPositionState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        // Reads message, so it must only be called after bind.
        view.setState(message.state, isFirstInGroup, isLastInGroup)
    }

    @ColorRes override fun getLinkColor(): Int {
        return R.color.link
    }
}
