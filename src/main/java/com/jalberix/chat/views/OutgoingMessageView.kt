/*
 * Specializes the chat bubble for sent messages. It inflates the outgoing layout, aligns the
 * bubble to the end of the row and sets colors, padding and the error and resend controls from a
 * MessageState passed to setState. Its own style attributes are read after the base constructor
 * has finished, so the error text view bound in onViewCreated already exists. When no sending
 * background is styled, one is derived from the base default. setState remembers the last state
 * and group position, so reset, and with it check(false), can restore them.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import com.jalberix.chat.R
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.dpToPx

open class OutgoingMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : MessageView(context, attrs, defStyleAttr) {
    /**
     * Each color keeps its declared default unless its attribute is set. These initializers run
     * after the base constructor and before the init block below.
     */
    private var errorBackgroundColor: Int = Color.RED
    private var errorContentColor: Int = Color.WHITE
    private var errorTimeColor: Int = Color.WHITE
    private var errorTextColor: Int = Color.RED
    private var sendingBackgroundColor: Int = Color.WHITE
    private var sendingContentColor: Int = Color.GRAY
    private var sendingTimeColor: Int = Color.GRAY
    /**
     * Group position and state from the last setState call, which reset replays.
     */
    private var isFirstInGroup = false
    private var isLastInGroup = false
    private var state = MessageState.NORMAL
    /**
     * Assigned in onViewCreated during the base constructor; because it has no initializer,
     * nothing reassigns it when this class's own initializers run.
     */
    lateinit var errorTextView: TextView

    init {
        fetchAttrs(attrs, defStyleAttr)
    }

    private fun fetchAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // With nothing to read, the function returns before the fallback below, so
        // sendingBackgroundColor stays white.
        if (attrs == null && defStyleAttr == 0) {
            return
        }
        val typedArray =
            context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.OutgoingMessageView,
                defStyleAttr,
                defStyleAttr
            )
        var isSendingColorSet = false
        try {
            with(typedArray) {
                for (i in 0 until indexCount) {
                    val attr = getIndex(i)
                    if (attr == R.styleable.OutgoingMessageView_omv_errorBackgroundColor) {
                        errorBackgroundColor = getColor(attr, errorBackgroundColor)
                    } else if (attr == R.styleable.OutgoingMessageView_omv_errorContentColor) {
                        errorContentColor = getColor(attr, errorContentColor)
                    } else if (attr == R.styleable.OutgoingMessageView_omv_errorTimeColor) {
                        errorTimeColor = getColor(attr, errorTimeColor)
                    } else if (attr == R.styleable.OutgoingMessageView_omv_sendingBackgroundColor) {
                        // Records that the sending background was styled, so the half-opacity
                        // fallback below is skipped.
                        isSendingColorSet = hasValue(attr)
                        sendingBackgroundColor = getColor(attr, sendingBackgroundColor)
                    } else if (attr == R.styleable.OutgoingMessageView_omv_sendingContentColor) {
                        sendingContentColor = getColor(attr, sendingContentColor)
                    } else if (attr == R.styleable.OutgoingMessageView_omv_sendingTimeColor) {
                        sendingTimeColor = getColor(attr, sendingTimeColor)
                    } else if (attr == R.styleable.OutgoingMessageView_omv_errorTextColor) {
                        errorTextColor = getColor(attr, errorTextColor)
                        // errorTextView is already bound here because onViewCreated ran inside the
                        // base constructor.
                        errorTextView.setTextColor(errorTextColor)
                    }
                }
            }
        } finally {
            typedArray.recycle()
        }
        // Without an explicit sending color, use the default background at half opacity
        if (!isSendingColorSet) {
            // For opaque white, 0xFFFFFFFF becomes 0x80FFFFFF; defaultBgColor was already read by
            // the base class.
            sendingBackgroundColor = ColorUtils.setAlphaComponent(defaultBgColor, 128)
        }
    }

    override fun onCreateView(inflater: LayoutInflater): View {
        // No parent is given, so root layout parameters in the XML are ignored; the base class
        // attaches the view with its own wrap-content parameters.
        return inflater.inflate(R.layout.view_outgoing_message, null, false)
    }

    override fun onViewCreated(view: View) {
        with(view) {
            errorTextView = findViewById(R.id.errorTextView)!!
        }

        with(errorTextView) {
            // The error text starts gone and the resend button starts invisible, which keeps the
            // button's space in the layout so the bubble does not shift when it appears.
            isVisible = false
        }

        with(resendImageButton) {
            this?.isInvisible = true
        }

        // Matches the padding setState uses for a message that is both first and last in its
        // group.
        setPadding(0, 8f.dpToPx(), 8f.dpToPx(), 8f.dpToPx())
    }

    override fun getMessageGravity(): Int = Gravity.END

    fun getTextView(): TextView {
        return messageTextView
    }

    /**
     * Re-applies the remembered state instead of the base default background, so unchecking a
     * failed or sending message brings back its state colors.
     */
    override fun reset() {
        setState(state, isFirstInGroup, isLastInGroup)
    }

    fun setState(state: MessageState, isFirstInGroup: Boolean, isLastInGroup: Boolean) {
        this.state = state
        this.isFirstInGroup = isFirstInGroup
        this.isLastInGroup = isLastInGroup
        // Gives 8f.dpToPx() above the first message of a group and below the last one, and
        // 2f.dpToPx() between messages inside a group. The left edge has no padding.
        setPadding(
            0,
            if (isFirstInGroup) 8f.dpToPx() else 2f.dpToPx(),
            8f.dpToPx(),
            if (isLastInGroup) 8f.dpToPx() else 2f.dpToPx()
        )

        when (state) {
            MessageState.SENDING -> {
                with(this) {
                    // The left-corner flag is always true, and the right-corner flag is false only
                    // for the first message of a group. setCurrentBackground also recomputes the
                    // checked shade from this color.
                    setCurrentBackground(
                        sendingBackgroundColor,
                        true,
                        !isFirstInGroup
                    )
                    setContentColor(sendingContentColor)
                    setTimeColor(sendingTimeColor)
                }

                with(errorTextView) {
                    isVisible = false
                }

                with(resendImageButton) {
                    this?.isInvisible = true
                }
            }
            MessageState.FAILED -> {
                with(this) {
                    setCurrentBackground(
                        errorBackgroundColor,
                        true,
                        !isFirstInGroup
                    )
                    setContentColor(errorContentColor)
                    setTimeColor(errorTimeColor)
                }

                // The resend button shows on every failed message, but the error text shows only
                // on the last message of the group.
                with(resendImageButton) {
                    this?.isVisible = true
                }
                with(errorTextView) {
                    isVisible = isLastInGroup
                }
            }
            else -> {
                // NORMAL and any other state fall back to the styled default colors.
                with(this) {
                    setCurrentBackground(
                        defaultBgColor,
                        true,
                        !isFirstInGroup
                    )
                    setContentColor(defaultContentColor)
                    setTimeColor(defaultTimeColor)
                }

                with(errorTextView) {
                    isVisible = false
                }

                with(resendImageButton) {
                    this?.isInvisible = true
                }
            }
        }
    }
}
