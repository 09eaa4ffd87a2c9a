/*
 * Draws a link preview card entirely in code. Each child view is created and added to this
 * ConstraintLayout by its property initializer, in declaration order, before the init block runs.
 * The init block then clones the current constraints, chains the children into a layout and
 * applies it back: a thin accent line down the start edge, a favicon and host name on the top row,
 * and below them a content image, title and description. Callers fill the card through the text
 * setters and the public image views, and reset clears all of it for reuse.
 */
package com.jalberix.chat.views

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import androidx.core.content.ContextCompat
import com.jalberix.chat.R
import com.jalberix.chat.dpToPx

class LinkPreview(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  ConstraintLayout(context, attrs, defStyleAttr) {

  private val lineView: View = createLineView(context)
  val hostTextView = createHostTextView(context)
  val titleTextView = createTitleTextView(context)
  val descriptionTextView = createDescriptionTextView(context)
  val contentImageView = createContentImageView(context)
  val faviconImageView = createFaviconImageView(context)

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * This must follow the property declarations, since the constraints below refer to the ids of
   * views those initializers created and added.
   */
  init {
    val padding = dpToPx(8f)
    setPadding(padding, padding, padding, padding)

    // Connect ConstraintLayout views.
    ConstraintSet().apply {
      // Cloning copies the children's current layout params, so applyTo only changes what is
      // connected here; clone requires every child to carry an id, which each create method sets.
      clone(this@LinkPreview)
      connect(lineView.id, TOP, PARENT_ID, TOP)
      // Tying the line's bottom to the description's bottom stretches the 0-height line to span
      // the whole card, including the description's 4dp bottom padding.
      connect(lineView.id, BOTTOM, descriptionTextView.id, BOTTOM)
      connect(lineView.id, START, PARENT_ID, START)
      connect(hostTextView.id, TOP, PARENT_ID, TOP, dpToPx(4f))
      // The host spans from the favicon's end to the parent's end, and the image, title and
      // description reuse the host's end as their own end edge.
      connect(hostTextView.id, END, PARENT_ID, END)
      connect(hostTextView.id, START, faviconImageView.id, END, dpToPx(8f))
      connect(faviconImageView.id, TOP, PARENT_ID, TOP, dpToPx(4f))
      connect(faviconImageView.id, START, lineView.id, END, dpToPx(8f))
      connect(contentImageView.id, TOP, hostTextView.id, BOTTOM, dpToPx(8f))
      connect(contentImageView.id, END, hostTextView.id, END)
      connect(contentImageView.id, START, lineView.id, END, dpToPx(8f))
      connect(titleTextView.id, TOP, contentImageView.id, BOTTOM, dpToPx(8f))
      connect(titleTextView.id, END, hostTextView.id, END)
      connect(titleTextView.id, START, lineView.id, END, dpToPx(8f))
      connect(descriptionTextView.id, TOP, titleTextView.id, BOTTOM, dpToPx(4f))
      connect(descriptionTextView.id, END, hostTextView.id, END)
      connect(descriptionTextView.id, START, lineView.id, END, dpToPx(8f))
      applyTo(this@LinkPreview)
    }
  }

  /**
   * Reset all texts and images.
   */
  fun reset() {
    hostTextView.text = ""
    titleTextView.text = ""
    descriptionTextView.text = ""
    contentImageView.setImageDrawable(null)
    faviconImageView.setImageDrawable(null)
  }

  private fun createLineView(context: Context): View {
    val lineView = View(context).apply {
      setBackgroundColor(Color.parseColor("#1ac0d5"))
      id = R.id.lineView
    }

    // Height 0 means match constraints, so the 4dp-wide line takes its height from the top and
    // bottom connections in init.
    val lp = LayoutParams(dpToPx(4f), 0)
    addView(lineView, lp)
    return lineView
  }

  private fun createHostTextView(context: Context): AppCompatTextView {
    val textView = AppCompatTextView(context).apply {
      // Because the child is not clickable, touches on it are not consumed and reach the card
      // itself.
      isFocusable = false
      isClickable = false
      id = R.id.hostTextView
      setTextColor(Color.parseColor("#1ac0d5"))
      typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
      ellipsize = TextUtils.TruncateAt.END
      maxLines = 1
    }

    // Width 0 lets the start and end constraints set the width, so a long host name is cut to one
    // ellipsized line instead of widening the card.
    val lp = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
    addView(textView, lp)
    return textView
  }

  private fun createTitleTextView(context: Context): AppCompatTextView {
    val textView = AppCompatTextView(context).apply {
      isFocusable = false
      isClickable = false
      id = R.id.titleTextView
      setTextColor(ContextCompat.getColor(context, R.color.chat_active_input_icon))
      // getDimension already returns pixels, so the size is set in px to avoid scaling it a second
      // time.
      setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.chat_text_normal))
      typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
      ellipsize = TextUtils.TruncateAt.END
      maxLines = 2
    }

    val lp = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
    addView(textView, lp)
    return textView
  }

  private fun createDescriptionTextView(context: Context): AppCompatTextView {
    val textView = AppCompatTextView(context).apply {
      isFocusable = false
      isClickable = false
      id = R.id.descriptionTextView
      setTextColor(ContextCompat.getColor(context, R.color.chat_text_secondary_dark))
      setPadding(0, 0, 0, dpToPx(4f))
      ellipsize = TextUtils.TruncateAt.END
      maxLines = 3
    }

    val lp = LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT)
    addView(textView, lp)
    return textView
  }

  private fun createContentImageView(context: Context): AppCompatImageView {
    val image = AppCompatImageView(context).apply {
      isFocusable = false
      isClickable = false
      id = R.id.contentImageView
      scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // The image has a fixed height from resources, while width 0 stretches it between the line and
    // the host's end, and CENTER_CROP fills that box.
    val height = resources.getDimensionPixelSize(R.dimen.linkpreview_height)
    val lp = LayoutParams(0, height)
    addView(image, lp)
    return image
  }

  private fun createFaviconImageView(context: Context): AppCompatImageView {
    val favicon = AppCompatImageView(context).apply {
      isFocusable = false
      isClickable = false
      id = R.id.faviconImageView
      scaleType = ImageView.ScaleType.CENTER_CROP
    }

    // A 20dp square icon placed on the start side of the host text.
    val d = dpToPx(20f)
    val lp = LayoutParams(d, d)
    addView(favicon, lp)
    return favicon
  }

  /**
   * Set host text.
   *
   * @param text Text.
   */
  fun setHost(text: String) {
    hostTextView.text = text
  }

  /**
   * Set title text.
   *
   * @param text Text.
   */
  fun setPreviewTitle(text: String) {
    titleTextView.text = text
  }

  /**
   * Set description text.
   *
   * @param text Text.
   */
  fun setDescription(text: String) {
    descriptionTextView.text = text
  }
}
