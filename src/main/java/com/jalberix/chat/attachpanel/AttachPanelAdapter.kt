/*
 * Shows a fixed list of attachment types in a RecyclerView. Each holder wraps a new
 * AttachmentItemView. On bind, the holder looks up the type's icon and label resources through the
 * converters. A click reports the holder's currently bound type to the listener.
 */
package com.jalberix.chat.attachpanel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttachPanelAdapter(
    private val attachments: List<AttachmentType> = ArrayList(),
    private val attachmentClickListener: OnAttachmentClickListener) : RecyclerView.Adapter<AttachPanelAdapter.AttachViewHolder>() {

    /**
     * The adapter creates these once and hands the same instances to every holder in
     * onCreateViewHolder.
     */
    private var labelConverter: BaseLabelConverter = DefaultLabelConverter()
    private var iconConverter: BaseIconConverter = DefaultIconConverter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachViewHolder {
        return AttachViewHolder(AttachmentItemView(parent.context), labelConverter, iconConverter, attachmentClickListener)
    }

    override fun getItemCount(): Int {
        return attachments.size
    }

    override fun onBindViewHolder(holder: AttachViewHolder, position: Int) {
        val attachment = attachments[position]
        holder.bind(attachment)

    }

    class AttachViewHolder(
        private val v: AttachmentItemView,
        private val labelConverter: BaseLabelConverter,
        private val iconConverter: BaseIconConverter,
        private val attachmentClickListener: OnAttachmentClickListener)
        : RecyclerView.ViewHolder(v) {

        /**
         * Set by bind. A click before any bind would throw UninitializedPropertyAccessException.
         */
        private lateinit var attachmentType: AttachmentType

        /**
         * The listener is attached once per holder and reads attachmentType at click time, so a
         * recycled view reports its latest type.
         */
        init {
            v.setOnClickListener {
                attachmentClickListener.onClick(attachmentType)
            }
        }


        /**
         * The `!!` operators mean a converter returning null for this type throws
         * NullPointerException.
         */
        fun bind(type: AttachmentType) {
            attachmentType = type
            v.setIcon(iconConverter.convert(type)!!)
            v.setText(labelConverter.convert(type)!!)
        }
    }

    fun interface OnAttachmentClickListener {
        fun onClick(attachmentType: AttachmentType)
    }
}
