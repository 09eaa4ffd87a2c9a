/*
 * Provides the shared chat bubble row, a vertical LinearLayout that does its setup during
 * construction. It reads its style attributes, asks the subclass to inflate a layout through
 * onCreateView, finds the bubble and its text, image and date views by id, and then calls
 * onViewCreated. The default and current color fields drive the bubble background and text colors.
 * checkColor is recomputed from whichever background was set last, so check(true) can darken it.
 * Click listeners go to the bubble rather than the whole row. Subclasses control placement through
 * getMessageGravity and state restoration through reset.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.ClickableMovementMethod
import com.jalberix.chat.R

abstract class MessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private var cornerRadius: Int = 0
    /**
     * Text sizes in pixels; 0 means the layout's own text size is kept, see initViews.
     */
    private var contentSize: Float = 0f
    private var timeSize: Float = 0f
    protected var defaultBgColor = Color.WHITE
    private var currentBgColor: Int = Color.WHITE
    /**
     * Background shown while checked; it stays gray unless a background color attribute or
     * setCurrentBackground recomputes it.
     */
    private var checkColor: Int = Color.GRAY
    protected var defaultContentColor = Color.BLACK
    private var currentContentColor: Int = Color.BLACK
    protected var defaultTimeColor = Color.BLACK
    private var currentTimeColor: Int = Color.BLACK
    lateinit var pictureImageView: ImageView
        private set
    lateinit var messageTextView: TextView
        private set
    lateinit var keyValueTextView: KeyValueTextView
        private set
    lateinit var dateTextView: TextView
        private set
    private lateinit var baseView: MessageConstraintLayout
    /**
     * Null when the inflated layout has no ImageButton with the resend id.
     */
    var resendImageButton: ImageButton? = null

    /**
     * Called from the base constructor, before any subclass property initializers have run, so
     * overrides must not rely on the subclass's own initialized fields. The returned view must
     * contain a bubbleView holding the message, date, picture and key-value views, or construction
     * fails.
     */
    abstract fun onCreateView(inflater: LayoutInflater): View

    /**
     * Runs at the end of construction, after the bubble views are bound and styled.
     */
    open fun onViewCreated(view: View) {
    }

    /**
     * The property initializers above have already run, so values read from attributes here are
     * not overwritten by them.
     */
    init {
        fetchAttrs(attrs, defStyleAttr)
        init()
    }

    private fun fetchAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // A view created in code has nothing to read, so every field keeps its declared default.
        if (attrs == null && defStyleAttr == 0) {
            return
        }
        // defStyleAttr is passed both as the default style attribute and as the default style
        // resource.
        val typedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.MessageView, defStyleAttr, defStyleAttr
        )
        try {
            with(typedArray) {
                // Only attributes that actually carry a value are visited, so unset ones leave
                // their defaults untouched.
                for (i in 0 until indexCount) {
                    val attr = getIndex(i)
                    if (attr == R.styleable.MessageView_mv_backgroundColor) {
                        defaultBgColor = getColor(attr, Color.WHITE)
                        currentBgColor = defaultBgColor
                        // Keeps the checked shade in step with the styled background.
                        initCheckColor(defaultBgColor)
                    } else if (attr == R.styleable.MessageView_mv_contentColor) {
                        defaultContentColor = getColor(attr, Color.BLACK)
                        currentContentColor = defaultContentColor
                    } else if (attr == R.styleable.MessageView_mv_timeColor) {
                        defaultTimeColor = getColor(attr, Color.BLACK)
                        currentTimeColor = defaultTimeColor
                    } else if (attr == R.styleable.MessageView_mv_cornerRadius) {
                        cornerRadius = getDimensionPixelSize(attr, 0)
                    } else if (attr == R.styleable.MessageView_mv_contentSize) {
                        contentSize = getDimension(attr, contentSize)
                    } else if (attr == R.styleable.MessageView_mv_timeSize) {
                        timeSize = getDimension(attr, timeSize)
                    }
                }
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if reading a value throws.
            typedArray.recycle()
        }
    }

    private fun init() {
        val attached = this
        orientation = VERTICAL
        // The row fills the RecyclerView's width, while the bubble inside it wraps its content and
        // is placed by gravity.
        layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        val inflater = LayoutInflater.from(context)

        val childView = this.onCreateView(inflater)

        // Every lookup except the resend button is mandatory, and !! turns a missing id into an
        // immediate crash during construction.
        baseView = childView.findViewById(R.id.bubbleView)!!
        messageTextView = baseView.findViewById(R.id.messageTextView)!!
        dateTextView = baseView.findViewById(R.id.dateTextView)!!
        pictureImageView = baseView.findViewById(R.id.pictureImageView)!!
        keyValueTextView = baseView.findViewById(R.id.keyValueTextView)!!
        // Searched in the whole child view, not just the bubble; as? yields null if the id is
        // absent or names something other than an ImageButton.
        resendImageButton = childView.findViewById<View>(R.id.resendImageButton) as? ImageButton

        val messageViewParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        )
        // getMessageGravity is open and is called during construction, so overrides should return
        // a constant rather than read subclass fields.
        messageViewParams.gravity = getMessageGravity()
        attached.addView(childView, messageViewParams)

        // Styling must come after the lookups above because it writes to the bound views.
        initViews()
        this.onViewCreated(childView)
    }

    private fun initViews() {
        with(baseView) {
            setBackgroundColor(currentBgColor)
            setCornerRadius(cornerRadius.toFloat())
        }

        with(dateTextView) {
            setTextColor(currentTimeColor)
            if (timeSize > 0f) setTextSize(TypedValue.COMPLEX_UNIT_PX, timeSize)
        }

        with(messageTextView) {
            setTextColor(currentContentColor)
            if (contentSize > 0f) setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize)
        }
    }

    // The checked state uses the background darkened by 20%
    private fun initCheckColor(bgColor: Int) {
        val hsv = FloatArray(3)
        Color.colorToHSV(bgColor, hsv)
        // Only the value channel is scaled, so hue and saturation are kept; white (value 1.0)
        // becomes value 0.8. HSVToColor without an alpha argument returns an opaque color.
        hsv[2] *= 0.8f
        checkColor = Color.HSVToColor(hsv)
    }

    /**
     * Routed to the bubble, so taps on the row's empty area beside the bubble do not fire the
     * listener.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        with(baseView) {
            setOnClickListener(listener)
        }
    }

    override fun setOnLongClickListener(listener: OnLongClickListener?) {
        with(baseView) {
            setOnLongClickListener(listener)
        }
    }

    /**
     * Restores the styled default background and recomputes the checked shade from it;
     * check(false) relies on this.
     */
    open fun reset() {
        setCurrentBackground(defaultBgColor)
    }

    fun setResendButtonClickListener(listener: OnClickListener) {
        resendImageButton?.setOnClickListener(listener)
    }

    fun setImageVisibility(isVisible: Boolean) {
        pictureImageView.isVisible = isVisible
    }

    /**
     * Stores the color and its checked shade before painting it, so a later check(true) darkens
     * this color.
     */
    open fun setCurrentBackground(bgColor: Int) {
        currentBgColor = bgColor
        initCheckColor(bgColor)
        baseView.setBackgroundColor(currentBgColor)
    }

    /**
     * Same as above, but also passes per-corner rounding flags to the bubble.
     */
    open fun setCurrentBackground(bgColor: Int, isRoundLeftCorner: Boolean, isRoundRightCorner: Boolean) {
        currentBgColor = bgColor
        initCheckColor(bgColor)
        baseView.setBackgroundColor(currentBgColor, isRoundLeftCorner, isRoundRightCorner)
    }

    open fun setMessageText(text: String) {
        with(messageTextView) {
            setText(text)
            // Clears any movement method left by an earlier Spannable binding when the view is
            // reused.
            movementMethod = null
        }
    }

    open fun setMessageText(text: Spannable) {
        with(messageTextView) {
            setText(text)
            // Setting a movement method makes a TextView clickable and long-clickable. The next
            // two lines turn that off so the text view does not claim those clicks itself.
            movementMethod = ClickableMovementMethod.getInstance()
            isClickable = false
            isLongClickable = false
        }
    }

    open fun getMessageGravity(): Int = Gravity.START

    /**
     * The checked shade is painted directly and does not replace currentBgColor. Unchecking goes
     * through reset, which subclasses may override.
     */
    open fun check(check: Boolean) {
        if (check) {
            baseView.setBackgroundColor(checkColor)
        } else {
            reset()
        }
    }

    open fun setContentColor(color: Int) {
        with(messageTextView) {
            setTextColor(color)
        }
    }

    open fun setTimeColor(color: Int) {
        with(dateTextView) {
            setTextColor(color)
        }
    }

    open fun setDateText(text: String) {
        with(dateTextView) {
            setText(text)
        }
    }
}
