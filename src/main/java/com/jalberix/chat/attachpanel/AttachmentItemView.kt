/*
 * Builds an attachment tile in code: a vertical, centred LinearLayout 92dp tall, holding a 52dp
 * icon above a single-line label. The two shorter constructors chain to the three-argument one. It
 * adds the icon first, then the label, which fixes their stacking order. The adapter fills the
 * tile through setIcon and setText.
 */
package com.jalberix.chat.attachpanel

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jalberix.chat.R
import com.jalberix.chat.dpToPx

class AttachmentItemView : LinearLayout {

    /**
     * Both views are assigned during construction, so the setters are usable as soon as the view
     * exists.
     */
    private lateinit var imageView: ImageView
    private lateinit var textView: TextView

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, dpToPx(92f))

        createIcon()
        createLabel()
    }
    private fun createIcon() {
        val imageSize = dpToPx(52f)
        imageView = ImageView(context)
        imageView.layoutParams = LayoutParams(imageSize, imageSize)
        addView(imageView)
    }

    private fun createLabel() {
        textView = TextView(context)

        textView.setTextColor(ContextCompat.getColor(context, R.color.chat_text_secondary_dark))
        textView.textSize = 14f
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.isSingleLine = true

        // The fixed 120dp width makes longer labels end in an ellipsis rather than widening the
        // tile.
        val params = LayoutParams(dpToPx(120f), LayoutParams.WRAP_CONTENT)
        params.topMargin = dpToPx(8f)
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER

        addView(textView)
    }

    fun setIcon(res: Int) {
        imageView.setImageResource(res)
    }

    /**
     * Takes a string resource id, such as the ones DefaultLabelConverter returns. The String
     * overload sets literal text instead.
     */
    fun setText(res: Int) {
        textView.setText(res)
    }

    fun setText(text: String) {
        textView.text = text
    }
}
