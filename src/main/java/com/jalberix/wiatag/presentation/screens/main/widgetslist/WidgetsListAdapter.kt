/*
 * Shows a list of widgets in a RecyclerView, with one fixed header row ahead of them.
 * updateWidgets replaces the list and redraws every row, and each item position is shifted by one
 * because position 0 is the header. setIsActionInProgress sets the progress flag on a matching
 * widget, and bind then shows or hides a progress bar from that flag. Taps on a widget card go to
 * the listener given at construction.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.databinding.ItemWidgetHeaderBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnListBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsListAdapter(private val onItemClickListener: OnItemClickListener<in WidgetModel>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set in onAttachedToRecyclerView and read by ViewHolder.bind for titles, so rows can only be
     * bound after the adapter is attached.
     */
    private lateinit var context: Context

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    private var widgets: List<WidgetModel> = emptyList()

    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        // Rebinds every row, so any progress flags already on the new models show at once.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Type 0 comes from getItemViewType for position 0 and gets the header layout.
        return when (viewType) {
            0 -> {
                val removeCity = ItemWidgetHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                HeaderViewHolder(removeCity)
            }
            else -> {
                val binding = ItemWidgetOnListBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ViewHolder(binding, onItemClickListener)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header row has no data to bind.
        if(position == 0) return

        if (holder is ViewHolder) {
            // Adapter positions run one ahead of the list, e.g. position 3 shows widgets[2].
            holder.bind(widgets[position - 1])
        }
    }

    override fun getItemCount(): Int {
        // The extra row is the header, so an empty list still yields one row.
        return widgets.size + 1
    }

    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        // If several widgets share the type, only the last one changes. If none matches, nothing
        // changes, but the rows are still redrawn.
        val needObject = widgets.findLast {
            it.widgetType == type
        }
        needObject?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        val binding: ItemWidgetOnListBinding,
        onItemClickListener: OnItemClickListener<in WidgetModel>?
    ) : RecyclerView.ViewHolder(binding.root) {

        var widget: WidgetModel? = null

        init {
            // Set once per holder, it reads the widget at click time, so a recycled holder reports
            // the widget it now shows. The position argument is always 0.
            binding.itemCard.setOnClickListener { view ->
                val current = widget
                if (current != null && onItemClickListener != null) {
                    onItemClickListener.onItemClick(current, view, 0)
                }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            binding.textView.text = widget.getTitle(context)
            binding.iconImageView.setImageResource(widget.iconResource)
            if(widget.isInProgress)
                binding.progressBar.visible()
            else
                binding.progressBar.gone()
        }
    }

    // Position 0 is the header, every other position is a widget item
    override fun getItemViewType(position: Int) =
        if (position == 0) 0 else 1

    inner class HeaderViewHolder(val binding: ItemWidgetHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
