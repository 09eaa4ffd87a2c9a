/*
 * Draws its own rounded-rectangle background behind the text instead of using the view background.
 * The color and corner radius come from style attributes, and later color changes update a Paint.
 * onDraw fills the rectangle with that Paint before the text is drawn.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.jalberix.chat.R
import com.jalberix.chat.drawRect

class RoundTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var backgroundColor: Int = 0
    private var radius: Int = 0

    init {
        // Ensures onDraw runs so the rounded background is painted.
        setWillNotDraw(false)

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.RoundTextView, 0, 0)
        with(typedArray) {
            (0 until indexCount).forEach { index ->
                this.getIndex(index).let { attr ->
                    when (attr) {
                        R.styleable.RoundTextView_backgroundColor -> {
                            // 0 is transparent, so an unset color draws nothing visible.
                            backgroundColor = this.getColor(attr, 0)
                        }
                        R.styleable.RoundTextView_radius -> {
                            radius = this.getDimensionPixelSize(attr, 0)
                        }
                    }
                }
            }
        }
        typedArray.recycle()

        paint.color = backgroundColor
        // Calling super skips the override below and clears the framework background, so only the
        // painted rectangle shows.
        super.setBackgroundColor(Color.TRANSPARENT)
    }

    override fun setBackgroundResource(resId: Int) {
        // resId must name a color resource, since it is resolved with ContextCompat.getColor.
        this.setBackgroundColor(ContextCompat.getColor(context, resId))
    }

    override fun setBackgroundColor(color: Int) {
        backgroundColor = color
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        drawRect(canvas, 0f, 0f, width.toFloat(), height.toFloat(), radius, paint)
        // Filling first keeps the text on top of the rectangle.
        super.onDraw(canvas)
    }
}
