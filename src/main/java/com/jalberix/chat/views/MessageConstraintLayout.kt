/*
 * Paints its own background instead of using a drawable. onDraw fills the whole canvas with
 * backgroundPaint, passing the stored radius to drawRect with two caller-chosen corner flags plus
 * two fixed true flags. The color setters only update the paint and invalidate, and the corner
 * flags change through the three-argument setBackgroundColor.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.jalberix.chat.drawRect

/**
 * Special view for [MessageView] - a container similar to [androidx.constraintlayout.widget.ConstraintLayout] but
 * with disabled radius (and rounded arcs) in corners specified in [setBackgroundColor] method.
 */
class MessageConstraintLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  ConstraintLayout(context, attrs, defStyleAttr) {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  private var radius: Float = 0f
  private val backgroundPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
  private var isRoundLeftCorner: Boolean = true
  private var isRoundRightCorner: Boolean = true

  init {
    // ViewGroups skip onDraw by default, so without this the background would never be painted.
    setWillNotDraw(false)
    backgroundPaint.color = Color.WHITE
  }

  fun setBackground(color: Int) {
    // Takes a color resource id, not a color value, and resolves it before passing it to the
    // override below.
    setBackgroundColor(ContextCompat.getColor(context, color))
  }

  override fun setBackgroundColor(color: Int) {
    backgroundPaint.color = color
    invalidate()
  }

  fun setBackgroundColor(color: Int, isRoundLeftCorner: Boolean, isRoundRightCorner: Boolean) {
    this.isRoundLeftCorner = isRoundLeftCorner
    this.isRoundRightCorner = isRoundRightCorner
    setBackgroundColor(color)
  }

  fun setCornerRadius(radius: Float) {
    // The radius is only stored here; the new value shows on the next draw.
    this.radius = radius
  }

  override fun onDraw(canvas: Canvas) {
    canvas.drawRect(
      0f, 0f, canvas.width.toFloat(), canvas.height.toFloat(),
      this.radius, booleanArrayOf(isRoundLeftCorner, isRoundRightCorner, true, true), backgroundPaint
    )
    super.onDraw(canvas)
  }
}
