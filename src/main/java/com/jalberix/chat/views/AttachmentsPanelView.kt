/*
 * Builds an attachment picker panel. The constructor inflates a fixed layout into this
 * ConstraintLayout. setAttachments then adds one AttachmentItemView per requested type, takes its
 * icon and label from the converters, and hides the layout's unused placeholder slots. All items
 * share one click listener, which reads the AttachmentType stored in the clicked view's tag and
 * forwards it to the listener passed to setAttachments.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.chat.R
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.AttachmentItemView
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.attachpanel.BaseIconConverter
import com.jalberix.chat.attachpanel.BaseLabelConverter
import com.jalberix.chat.attachpanel.DefaultIconConverter
import com.jalberix.chat.attachpanel.DefaultLabelConverter

class AttachmentsPanelView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  ConstraintLayout(context, attrs, defStyleAttr) {

  constructor(context: Context) : this(context, null)
  constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

  /**
   * A single listener serves every item and tells them apart only by the tag set in
   * setAttachments; it does nothing until a listener has been stored.
   */
  private inner class ItemClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
      attachmentClickListener?.apply {
        onClick(v?.tag as AttachmentType)
      }
    }
  }

  private var attachmentClickListener: AttachPanelAdapter.OnAttachmentClickListener? = null
  private var labelConverter: BaseLabelConverter = DefaultLabelConverter()
  private var iconConverter: BaseIconConverter = DefaultIconConverter()

  private val contentIds = intArrayOf(
    R.id.apv_1,
    R.id.apv_2,
    R.id.apv_3,
    R.id.apv_4,
    R.id.apv_5,
    R.id.apv_6,
    R.id.apv_7,
    R.id.apv_8,
    R.id.apv_9
  )

  private val holdersIds = intArrayOf(
    R.id.i1,
    R.id.i2,
    R.id.i3,
    R.id.i4,
    R.id.i5,
    R.id.i6,
    R.id.i7,
    R.id.i8,
    R.id.i9
  )

  init {
    LayoutInflater.from(context).inflate(R.layout.view_attachments_panel, this, true)
  }

  fun setAttachments(
    vararg items: AttachmentType,
    attachmentClickListener: AttachPanelAdapter.OnAttachmentClickListener
  ) {
    this.attachmentClickListener = attachmentClickListener

    val itemClickListener = ItemClickListener()

    items.forEachIndexed { index, type ->
      val apv = AttachmentItemView(context)
      apv.setIcon(
        iconConverter.convert(type)!!
      )

      apv.setText(
        labelConverter.convert(type)!!
      )

      apv.setOnClickListener(itemClickListener)
      // Ids are assigned by position from contentIds, so at most nine items fit.
      apv.id = contentIds[index]
      apv.tag = type
      addView(apv)
    }

    val start = items.size

    // Hide the placeholders that have no attachment.
    for (i in start until contentIds.size) {
      // With three items, placeholders at indices 3 to 8 (i4 to i9) are hidden.
      findViewById<View>(holdersIds[i])!!.visibility = View.GONE
    }
  }
}
