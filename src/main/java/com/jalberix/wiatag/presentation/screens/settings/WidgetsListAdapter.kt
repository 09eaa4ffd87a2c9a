/*
 * Lists widgets on the settings screen in one of two modes, switched by isReorderMode. In normal
 * mode, a debounced row click goes to onItemClickListener, and hidden widgets show
 * visibilityTextView. In reorder mode, the row click is removed, pressing the arrow handle starts
 * a drag through the ItemTouchHelper given to setItemTouchHelper, and the switch writes isVisible
 * back into the list. onItemMove reorders the backing list, and every read through getWidgets
 * rewrites each widget's position to its index, so positions follow the dragged order.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnSettingsBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsListAdapter(
    private val onItemClickListener: OnItemClickListener<WidgetModel>
) : RecyclerView.Adapter<WidgetsListAdapter.ViewHolder>(), OnDragStartListener {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * setWidgets keeps the caller's list by reference, so moves, clears and position updates also
     * change that list.
     */
    private var widgets: MutableList<WidgetModel> = mutableListOf()

    /**
     * This is set in onAttachedToRecyclerView; bind reads it, so binding before attachment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    var isReorderMode = false
        set(value) {
            field = value
            // Rebinding every row lets each one swap its listeners and visible views for the new
            // mode.
            notifyDataSetChanged()
        }

    private var itemTouchHelper: ItemTouchHelper? = null

    // Keeps each widget's position in sync with its index in the list.
    fun getWidgets(): MutableList<WidgetModel> {
        widgets.forEachIndexed { index, widget ->
            widget.position = index
        }
        return widgets
    }

    fun setWidgets(widgets: MutableList<WidgetModel>) {
        this.widgets = widgets
    }

    fun updateWidgets(widgets: List<WidgetModel>) {
        // The same list object is cleared and refilled instead of being replaced, so a list passed
        // to setWidgets changes in place.
        getWidgets().clear()
        getWidgets().addAll(widgets)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWidgetOnSettingsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val widget = getWidgets()[position]
        holder.bind(widget)
    }

    /**
     * Each count goes through getWidgets, so widget positions are renumbered whenever the
     * RecyclerView asks for the size.
     */
    override fun getItemCount(): Int = getWidgets().size

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
        // With no touch helper set the call is ignored.
        itemTouchHelper?.startDrag(viewHolder)
    }

    fun onItemMove(fromPos: Int, toPos: Int) {
        // Example with [A,B,C] and a move from 0 to 2: removing A leaves [B,C], and adding at 2
        // gives [B,C,A]. No notify call is made here.
        val prev: WidgetModel = getWidgets().removeAt(fromPos)
        getWidgets().add(toPos, prev)
    }

    inner class ViewHolder(val binding: ItemWidgetOnSettingsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * This holds the model from the most recent bind of this row.
         */
        var widget: WidgetModel? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(widget: WidgetModel) = with(binding) {
            this@ViewHolder.widget = widget
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
            textView.text = widget.getTitle(context)
            iconImageView.setImageResource(widget.iconResource)
            // Clearing the listener before setting isChecked stops a recycled row's old listener
            // from firing for the new widget's value.
            visibilitySwitch.setOnCheckedChangeListener(null)
            visibilitySwitch.isChecked = widget.isVisible
            if (isReorderMode) {
                root.setOnClickListener(null)
                // Only ACTION_DOWN starts a drag; returning false leaves the event unconsumed.
                arrowImageView.setOnTouchListener { _, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        onDragStarted(this@ViewHolder)
                    }
                    false
                }
                // The update goes to the last widget in the list with the same widgetType, which
                // may not be the bound one if types repeat.
                visibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
                    getWidgets().lastOrNull { it.widgetType == widget.widgetType }?.isVisible = isChecked
                }
                arrowImageView.setImageResource(R.drawable.ic_drag_handle)
                visibilityDivider.visible()
                visibilitySwitch.visible()
                visibilityTextView.gone()
            } else {
                arrowImageView.setOnTouchListener(null)
                root.setOnClickWithDebounceListener {
                    // The position argument is always 0 here, not the row's adapter position.
                    onItemClickListener.onItemClick(widget, it, 0)
                }
                visibilitySwitch.setOnCheckedChangeListener(null)
                arrowImageView.setImageResource(R.drawable.ic_right_arrow)
                visibilityDivider.gone()
                visibilitySwitch.gone()
                // The hidden label appears only in normal mode, and only for widgets whose
                // isVisible is false.
                if (widget.isVisible)
                    visibilityTextView.gone()
                else
                    visibilityTextView.visible()
            }
        }

    }

    fun getItemTouchHelper(): ItemTouchHelper? = itemTouchHelper

    /**
     * Passing null turns onDragStarted into a no-op.
     */
    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper?) {
        this.itemTouchHelper = itemTouchHelper
    }

    companion object {
        /**
         * T is contravariant, so a listener for a supertype of WidgetModel can be passed to the
         * adapter.
         */
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
