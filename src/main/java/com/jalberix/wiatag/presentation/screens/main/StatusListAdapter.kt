/*
 * Shows a list of StatusModel items in a RecyclerView, each as a card with a name and a checkbox,
 * and passes card taps to the listener given at construction. updateStatuses replaces the whole
 * list and redraws every row.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemStatusBinding
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

class StatusListAdapter(
  private val onItemClickListener: OnItemClickListener<in StatusModel>
) : RecyclerView.Adapter<StatusListAdapter.ViewHolder>() {

  @Inject
  lateinit var wiaTagLogger: WiaTagLogger
  var statuses: List<StatusModel> = listOf()

  private lateinit var context: Context

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // The context is captured here because ViewHolder.bind needs it, and the lateinit field would
    // throw if a row were bound before the adapter is attached.
    context = recyclerView.context
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = ItemStatusBinding.inflate(
      LayoutInflater.from(parent.context),
      parent,
      false
    )
    return ViewHolder(binding, onItemClickListener)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    val status = statuses[position]
    holder.bind(status)
  }

  override fun getItemCount(): Int = statuses.size

  fun updateStatuses(statuses: List<StatusModel>) {
    this.statuses = statuses
    // Nothing is diffed, so every visible row is rebound after the swap.
    notifyDataSetChanged()
  }

  fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
    notifyDataSetChanged()
  }

  inner class ViewHolder(
    val binding: ItemStatusBinding,
    onItemClickListener: OnItemClickListener<in StatusModel>
  ) : RecyclerView.ViewHolder(binding.root) {

    var status: StatusModel? = null

    /**
     * The click listener is set once per holder and reads the current status field, so a recycled
     * holder reports whichever item it last bound, and a tap before any bind is ignored.
     */
    init {
      binding.itemCard.setOnClickListener { v: View ->
        status?.let {
          onItemClickListener.onItemClick(it, v, adapterPosition)
        }
      }
    }

    fun bind(status: StatusModel) {
      this.status = status

      val outValue = TypedValue()
      context.theme.resolveAttribute(
        android.R.attr.colorControlHighlight,
        outValue,
        true
      )

      binding.textView.text = status.name
      binding.checkBox.isChecked = status.isChecked
      // Checked rows get a violet card with white text, and unchecked rows get a tertiary card
      // with primary label text.
      binding.itemCard.backgroundTintList = ContextCompat.getColorStateList(
        context,
        if (status.isChecked) R.color.background_violet else R.color.background_tertiary
      )
      binding.textView.setTextColor(
        ContextCompat.getColorStateList(
          context,
          if (status.isChecked) R.color.color_white else R.color.label_primary
        )
      )
    }
  }

  companion object {

    fun interface OnItemClickListener<T> {
      fun onItemClick(item: T, v: View, position: Int)
    }
  }
}
