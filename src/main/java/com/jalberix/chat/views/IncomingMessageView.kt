/*
 * Incoming chat bubble built on MessageView. It supplies the incoming-message layout and padding
 * that leaves a wider 40dp gap on the end side, and setState adjusts vertical spacing and
 * background by the message's position in a group.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.jalberix.chat.R
import com.jalberix.chat.dpToPx

/**
 * View for incoming messages
 */
open class IncomingMessageView : MessageView {

  private var isFirstInGroup = false
  private var isLastInGroup = false

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onCreateView(inflater: LayoutInflater): View =
    inflater.inflate(R.layout.view_incoming_message, null, false)

  override fun onViewCreated(view: View) {
    setPadding(dpToPx(8f), dpToPx(8f), dpToPx(40f), dpToPx(8f))
  }

  fun setState(isFirstInGroup: Boolean, isLastInGroup: Boolean) {
    this.isFirstInGroup = isFirstInGroup
    this.isLastInGroup = isLastInGroup
    // Group edges get 8dp and inner joins get 2dp, so two consecutive messages in one group sit
    // 4dp apart while separate groups sit 16dp apart.
    val topPad = if (isFirstInGroup) dpToPx(8f) else dpToPx(2f)
    val bottomPad = if (isLastInGroup) dpToPx(8f) else dpToPx(2f)
    setPadding(dpToPx(8f), topPad, dpToPx(40f), bottomPad)

    setCurrentBackground(
      defaultBgColor,
      !isFirstInGroup,
      true
    )
  }
}
