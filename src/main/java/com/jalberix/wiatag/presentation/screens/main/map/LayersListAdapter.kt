/*
 * Shows map layers as checkable cards and reports a card tap, with the row's StatusModel and
 * position, to the given listener. The caller fills layers. Binding gives the checked row
 * background_violet with color_white text and the others background_tertiary with label_primary,
 * reading colours through the context taken from the RecyclerView.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemStatusBinding
import com.jalberix.wiatag.presentation.screens.main.StatusModel
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject

/**
 * Rows of map layers in the status row style: a layer is a StatusModel whose id is the
 * MapFragment.MapLayers.Layers value, and the checked row is the current layer.
 */
class LayersListAdapter(
  private val onItemClickListener: OnItemClickListener<in StatusModel>
) : RecyclerView.Adapter<LayersListAdapter.ViewHolder>() {

  /**
   * Field injection needs a caller to inject this adapter; the adapter itself never reads the
   * logger.
   */
  @Inject
  lateinit var wiaTagLogger: WiaTagLogger
  /**
   * Assigning a new list doesn't refresh the rows; they change only after the caller notifies the
   * adapter.
   */
  var layers: List<StatusModel> = listOf()

  private lateinit var context: Context

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    // bind reads colours through this, so the adapter has to be attached before the first row
    // binds.
    context = recyclerView.context
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val binding = ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
    return ViewHolder(binding, onItemClickListener)
  }

  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    holder.bind(layers[position])
  }

  override fun getItemCount(): Int = layers.size

  inner class ViewHolder(
    val binding: ItemStatusBinding,
    onItemClickListener: OnItemClickListener<in StatusModel>
  ) : RecyclerView.ViewHolder(binding.root) {

    var layer: StatusModel? = null

    init {
      // Set once per holder and reads layer at tap time, so a recycled holder reports the row it
      // shows now; adapterPosition is -1 (NO_POSITION) if the row has gone.
      binding.itemCard.setOnClickListener { v: View ->
        layer?.let { onItemClickListener.onItemClick(it, v, adapterPosition) }
      }
    }

    fun bind(layer: StatusModel) {
      this.layer = layer
      binding.textView.text = layer.name
      binding.checkBox.isChecked = layer.isChecked
      binding.itemCard.backgroundTintList = ContextCompat.getColorStateList(
        context,
        if (layer.isChecked) R.color.background_violet else R.color.background_tertiary
      )
      binding.textView.setTextColor(
        ContextCompat.getColorStateList(
          context,
          if (layer.isChecked) R.color.color_white else R.color.label_primary
        )
      )
    }
  }

  companion object {

    /**
     * A fun interface, so callers can pass a lambda; the adapter's in-projection also accepts a
     * listener of a supertype of StatusModel.
     */
    fun interface OnItemClickListener<T> {
      fun onItemClick(item: T, v: View, position: Int)
    }
  }
}
